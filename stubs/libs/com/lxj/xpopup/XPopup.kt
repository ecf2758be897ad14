// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's calls: the Builder
// makes popups that are shown in real android.app.Dialog windows.
package com.lxj.xpopup

import android.content.Context
import android.widget.ImageView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.impl.CenterListPopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.impl.InputConfirmPopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.lxj.xpopup.interfaces.XPopupImageLoader

object XPopup {

    /**
     * This Builder has only the two dismiss settings; the real one has many more, such as
     * hasShadowBg and isDestroyOnDismiss, none of which a popup gets here.
     */
    class Builder(context: Context?) {
        private val context: Context = context!!
        private var dismissOnTouchOutside = true
        private var dismissOnBackPressed = true

        fun dismissOnTouchOutside(value: Boolean): Builder {
            dismissOnTouchOutside = value
            return this
        }

        fun dismissOnBackPressed(value: Boolean): Builder {
            dismissOnBackPressed = value
            return this
        }

        fun <P : BasePopupView> asCustom(popupView: P): P {
            popupView.dismissOnTouchOutside = dismissOnTouchOutside
            popupView.dismissOnBackPressed = dismissOnBackPressed
            return popupView
        }

        fun asLoading(title: CharSequence?): LoadingPopupView = asCustom(LoadingPopupView(context, title))

        fun asConfirm(title: CharSequence?, content: CharSequence?, listener: OnConfirmListener?): ConfirmPopupView =
            asCustom(ConfirmPopupView(context, title, content, listener))

        fun asInputConfirm(title: CharSequence?, hint: CharSequence?, listener: OnInputConfirmListener?): InputConfirmPopupView =
            asCustom(InputConfirmPopupView(context, title, hint, listener))

        fun asCenterList(title: CharSequence?, data: Array<out String?>, listener: OnSelectListener?): CenterListPopupView =
            asCustom(CenterListPopupView(context, title, data, listener))

        /** One picture. */
        fun asImageViewer(srcView: ImageView?, url: Any?, imageLoader: XPopupImageLoader?): ImageViewerPopupView =
            asCustom(ImageViewerPopupView(context, srcView, listOf(url), 0, null, imageLoader))

        /** Several pictures, opened at currentPosition; the listener hears of every page turned to. */
        fun asImageViewer(
            srcView: ImageView?, currentPosition: Int, urls: List<Any?>,
            srcViewUpdateListener: OnSrcViewUpdateListener?, imageLoader: XPopupImageLoader?
        ): ImageViewerPopupView =
            asCustom(ImageViewerPopupView(context, srcView, urls, currentPosition, srcViewUpdateListener, imageLoader))
    }
}
