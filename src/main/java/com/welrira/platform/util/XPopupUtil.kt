/*
 * Wraps XPopup so that one call shows a confirm, text-input, centred-list or image-viewer popup.
 * Each method builds a fresh XPopup.Builder from the given context, configures one popup and shows
 * it at once, keeping nothing between calls. Image viewers load pictures through
 * GlideUtil.ImageLoader.
 */
package com.welrira.platform.util

import android.content.Context
import android.view.ViewParent
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.welrira.platform.Global

class XPopupUtil {

    fun showHint(context: Context,title:String,content: String, listener: OnConfirmListener) {
        val popupView = XPopup.Builder(context).asConfirm(title, content, listener)
        popupView.show()
    }

    fun showInput(context: Context,title:String, listener: OnInputConfirmListener){
        // The fixed text 请输入内容 goes in as the popup's content argument, and the typed text reaches
        // the caller through listener.
        val popupView = XPopup.Builder(context).asInputConfirm(title, "请输入内容",listener)
        popupView.show()
    }

    fun showList(context: Context,title: String, arr: Array<String?>, listener: OnSelectListener){
        val popupView = XPopup.Builder(context).asCenterList(title, arr,listener)
        // show() returns the popup view, so the 120-pixel top and bottom padding is applied after
        // it appears.
        popupView.show().setPadding(0,120,0,120)
    }
    fun showList(context: Context,title: String, arr: ArrayList<String?>, listener: OnSelectListener){
        // The list is copied into an array because asCenterList takes an Array.
        val popupView = XPopup.Builder(context).asCenterList(title, arr.toTypedArray(),listener)
        popupView.show().setPadding(0,120,0,120)
    }

    /**
     * view must be the RecyclerView holding the images, and each item view must be an ImageView,
     * or the casts below throw; position is the adapter index of the first image shown.
     */
    fun showPhotos(context: Context,view:ViewParent,iv: ImageView,data:List<Any>,position:Int){
        val popupView = XPopup.Builder(context)
            .asImageViewer(
                iv, position, data,
                object :
                    OnSrcViewUpdateListener { //作用是当执行图片切换的时候，更新一下srcView，比如支持Recycler的更新。
                    override fun onSrcViewUpdate(popupView: ImageViewerPopupView, position: Int) {
                        //原始View的更新，主要用于RecyclerView的更新。
                        // The view at an adapter position, not at a child index; null once it has
                        // scrolled out.
                        val rv: RecyclerView = view as RecyclerView
                        val imageView = rv.layoutManager?.findViewByPosition(position) as ImageView?
                        popupView.updateSrcView(imageView)
                    }
                }, GlideUtil.ImageLoader()
            )
        popupView.show()
    }

    fun showPhoto(context: Context,iv: ImageView,url: String){
        var tempUrl:Any? = url
        if(ObjectUtils.isNotEmpty(url)){
            val imageStart = url.substring(0,4)
            if(imageStart != "http"){
                tempUrl = Global.baseUrl + "/" +url
            }
        }
        XPopup.Builder(context)
            .asImageViewer(iv, tempUrl,GlideUtil.ImageLoader())
            .show()
    }
    /**
     * The value is passed through untouched, with no base-URL prefixing, unlike the String
     * overload.
     */
    fun showPhoto(context: Context,iv: ImageView,url: Any){
        XPopup.Builder(context)
            .asImageViewer(iv, url,GlideUtil.ImageLoader())
            .show()
    }
}
