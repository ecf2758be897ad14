// Stand-in for EasyPhotos' ImageEngine (com.huantansheng.easyphotos.engine), written from the
// app's calls: how an album screen would draw pictures. The stand-in album has no screen, so it
// keeps the engine it is given but draws nothing with it.
package com.huantansheng.easyphotos.engine

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

interface ImageEngine {
    fun loadPhoto(context: Context, uri: Uri, imageView: ImageView)

    fun loadGifAsBitmap(context: Context, gifUri: Uri, imageView: ImageView)

    fun loadGif(context: Context, gifUri: Uri, imageView: ImageView)

    fun getCacheBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap?
}
