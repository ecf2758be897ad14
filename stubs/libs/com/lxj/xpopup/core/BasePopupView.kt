// Stand-in for XPopup's popup views (com.lxj.xpopup.core), written from the app's calls: a popup
// is a FrameLayout shown as the content of an android.app.Dialog. Its content is built once, on
// the first show(), and onCreate() follows.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.FrameLayout

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    internal var dismissOnTouchOutside = true
    internal var dismissOnBackPressed = true
    private var dialog: Dialog? = null
    private var created = false

    val isShow: Boolean
        get() = dialog?.isShowing == true

    /** Puts the popup's content into this view; runs once, before onCreate. */
    protected abstract fun initPopupContent()

    /** Called once, after the content exists: find views and bind them here. */
    protected open fun onCreate() {}

    /** The dialog's theme; 0 is the context's dialog theme. */
    protected open fun dialogTheme(): Int = 0

    open fun show(): BasePopupView {
        if (!created) {
            created = true
            initPopupContent()
            onCreate()
        }
        val dialog = dialog ?: PopupDialog().also {
            it.setContentView(this)
            dialog = it
        }
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside)
        dialog.show()
        return this
    }

    open fun dismiss() {
        dialog?.dismiss()
    }

    private inner class PopupDialog : Dialog(context, dialogTheme()) {
        init {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        @Suppress("DEPRECATION")
        override fun onBackPressed() {
            if (dismissOnBackPressed) super.onBackPressed()
        }
    }
}

/** A popup in the middle of the screen whose content is the layout getImplLayoutId names. */
open class CenterPopupView(context: Context) : BasePopupView(context) {

    /** 0 inflates nothing; subclasses that build their content in code leave it so. */
    protected open fun getImplLayoutId(): Int = 0

    override fun initPopupContent() {
        val layoutId = getImplLayoutId()
        if (layoutId != 0) inflate(context, layoutId, this)
    }
}
