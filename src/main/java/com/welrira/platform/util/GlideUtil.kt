/*
 * Loads images through Glide. The plain helpers use the app-wide Global.context, so their requests
 * follow the application's lifecycle rather than the view's. ImageLoader adapts Glide for the
 * XPopup image viewer and GlideEngine adapts it for EasyPhotos, and both use the context or view
 * they are given. clearCache empties both of Glide's caches.
 */
package com.welrira.platform.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.blankj.utilcode.util.ObjectUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.huantansheng.easyphotos.engine.ImageEngine
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.welrira.platform.Global
import java.io.File

object GlideUtil {
    /**
     * 平台类 加载图片
     */
    fun loadPlatform(id: String?, iv: ImageView){
        // A null or empty id loads nothing and leaves whatever the view already shows.
        if (ObjectUtils.isNotEmpty(id)) {
            // "http" also matches "https". Other ids are relative, e.g. "img/a.png" becomes
            // baseUrl + "/img/a.png".
            //是否为网络图片
            if (id!!.startsWith("http")) Glide.with(Global.context!!).load(id).into(iv)
            else Glide.with(Global.context!!).load(Global.baseUrl + "/" + id).into(iv)
        }
    }

    /**
     *  加载位图
     */
    fun loadImage(bm: Bitmap,iv: ImageView){
        Glide.with(Global.context!!).load(bm).into(iv)
    }

    /**
     * 加载url
     */
    fun loadUrl(url: String,iv: ImageView){
        Glide.with(Global.context!!).load(url).into(iv)
    }

    /**
     * 加载uri
     */
    fun loadUri(uri: Uri,iv: ImageView){
        Glide.with(Global.context!!).load(uri).into(iv)
    }

    /**
     * 清理缓存
     */
    fun clearCache(){
        // Glide clears the disk cache only off the main thread and the memory cache only on it,
        // so each runs on its own thread, whichever thread calls this.
        Thread { Glide.get(Global.context!!).clearDiskCache() }.start()
        // Needs Global.handler to be set; when it is null, the memory cache is left as it is.
        Global.handler?.post { Glide.get(Global.context!!).clearMemory() }
    }

    /**
     * XPopup ImageLoader
     */
    class ImageLoader : XPopupImageLoader {
        override fun loadImage(position: Int, url: Any, imageView: ImageView) {
            // Glide.with(imageView) ties the load to the view's host screen, so it stops when that
            // screen goes away.
            Glide.with(imageView).load(url).into(imageView)
        }

        override fun getImageFile(context: Context, url: Any): File? {
            return try {
                // submit().get() blocks until the file is downloaded or cached, so this must run
                // off the main thread; any failure is printed and turned into null.
                Glide.with(context).downloadOnly().load(url).submit().get();
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    class GlideEngine : ImageEngine {
        override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
            Glide.with(context)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }

        override fun loadGifAsBitmap(context: Context, gifUri: Uri, imageView: ImageView) {
            Glide.with(context)
                .asBitmap()
                .load(gifUri)
                .into(imageView)
        }

        override fun loadGif(context: Context, gifUri: Uri, imageView: ImageView) {
            Glide.with(context)
                .asGif()
                .load(gifUri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }

        override fun getCacheBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap {
            // Blocks in the same way as getImageFile but at the requested size, and failures are
            // thrown to the caller instead of returning null.
            return Glide.with(context)
                .asBitmap()
                .load(uri)
                .submit(width, height)
                .get()
        }

        companion object {
            private var instance: GlideEngine? = null
            /**
             * Creates one shared engine on first use, taking the class lock only while instance is
             * still null.
             */
            fun getInstance(): GlideEngine {
                if (instance == null) {
                    synchronized(GlideEngine::class.java) {
                        if (instance == null) {
                            instance =
                                GlideEngine()
                        }
                    }
                }
                return instance!!
            }
        }
    }
}
