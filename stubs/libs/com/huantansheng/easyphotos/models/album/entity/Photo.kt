// Stand-in for EasyPhotos' Photo (com.huantansheng.easyphotos.models.album.entity), written from
// the app's calls: one picked picture, Parcelable so it travels in the result Intent.
package com.huantansheng.easyphotos.models.album.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.net.URLConnection

class Photo(
    val name: String,
    val uri: Uri,
    /** The file's absolute path. */
    val path: String,
    /** Bytes. */
    val size: Long,
    /** MIME type, e.g. image/jpeg. */
    val type: String,
    /** Last modified, ms since the epoch. */
    val time: Long
) : Parcelable {

    constructor(file: File) : this(
        file.name, Uri.fromFile(file), file.absolutePath, file.length(),
        URLConnection.guessContentTypeFromName(file.name) ?: "image/*", file.lastModified()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeParcelable(uri, flags)
        dest.writeString(path)
        dest.writeLong(size)
        dest.writeString(type)
        dest.writeLong(time)
    }

    override fun toString() = "Photo(name=$name, path=$path, type=$type, size=$size)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel) = Photo(
                source.readString()!!, source.readParcelable(Uri::class.java.classLoader)!!, source.readString()!!,
                source.readLong(), source.readString()!!, source.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
        }
    }
}
