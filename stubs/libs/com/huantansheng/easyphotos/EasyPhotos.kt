// Stand-in for the EasyPhotos album picker (com.huantansheng.easyphotos), written from the app's
// calls. There is no device album or album screen here: the album is the list EasyPhotos.album,
// which a test (playing the device's album) fills with image files, the newest first. start(code)
// "picks" the first setCount(n) of them, as a user ticking the newest n pictures would, and
// returns them on the main thread to the caller's onActivityResult(code, RESULT_OK, data), with
// data holding an ArrayList<Photo> under RESULT_PHOTOS; an empty album comes back as
// RESULT_CANCELED with no data, as when the user backs out. No camera: isShowCamera and the file
// provider authority (only the camera would use it) are accepted and kept.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File

object EasyPhotos {
    const val RESULT_PHOTOS = "keyOfEasyPhotosResult"

    /** The device's album, newest first. */
    val album: MutableList<File> = ArrayList()

    fun createAlbum(activity: Activity, isShowCamera: Boolean, imageEngine: ImageEngine) =
        AlbumBuilder(activity, null, isShowCamera, imageEngine)

    fun createAlbum(fragment: Fragment, isShowCamera: Boolean, imageEngine: ImageEngine) =
        AlbumBuilder(null, fragment, isShowCamera, imageEngine)
}

class AlbumBuilder internal constructor(
    private val activity: Activity?,
    private val fragment: Fragment?,
    private val isShowCamera: Boolean,
    private val imageEngine: ImageEngine
) {
    private var fileProviderAuthority: String? = null
    private var count = 1

    fun setFileProviderAuthority(authority: String): AlbumBuilder {
        fileProviderAuthority = authority
        return this
    }

    /** The most pictures that may be picked. */
    fun setCount(count: Int): AlbumBuilder {
        this.count = count
        return this
    }

    fun start(requestCode: Int) {
        val photos = ArrayList(EasyPhotos.album.take(count).map { Photo(it) })
        val data = if (photos.isEmpty()) null else Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos)
        val resultCode = if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK
        Handler(Looper.getMainLooper()).post {
            if (fragment != null) {
                @Suppress("DEPRECATION")
                fragment.onActivityResult(requestCode, resultCode, data)
            } else {
                // onActivityResult is protected; the album screen's result would reach it the same way.
                val method = Activity::class.java.getDeclaredMethod(
                    "onActivityResult", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java
                )
                method.isAccessible = true
                method.invoke(activity, requestCode, resultCode, data)
            }
        }
    }
}
