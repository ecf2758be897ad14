// Stand-in for XPopup's listener and loader interfaces (com.lxj.xpopup.interfaces), written from
// the app's calls.
package com.lxj.xpopup.interfaces

import android.content.Context
import android.widget.ImageView
import com.lxj.xpopup.core.ImageViewerPopupView
import java.io.File

fun interface OnConfirmListener {
    fun onConfirm()
}

fun interface OnInputConfirmListener {
    fun onConfirm(text: String?)
}

fun interface OnSelectListener {
    fun onSelect(position: Int, text: String?)
}

/** Told the page the image viewer turned to, so the caller can hand it the matching source view. */
fun interface OnSrcViewUpdateListener {
    fun onSrcViewUpdate(popupView: ImageViewerPopupView, position: Int)
}

/** Loads the image viewer's pictures. */
interface XPopupImageLoader {
    fun loadImage(position: Int, url: Any, imageView: ImageView)

    /** Blocking; the viewer itself does not call it. */
    fun getImageFile(context: Context, url: Any): File?
}
