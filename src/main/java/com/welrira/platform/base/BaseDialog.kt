/*
 * Dialog base that inflates the subclass layout when it is constructed and sets it as content in
 * onCreate. onCreate sizes the window to the screen width minus 40dp with wrap-content height,
 * then applies the two cancel flags. showDialog and dismissDialog check isShowing first, so
 * repeated calls do nothing.
 */
package com.welrira.platform.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.welrira.platform.R

abstract class BaseDialog: Dialog {

    internal var view: View? = null

    var hostContext: Context

    var cancelOnBack: Boolean

    var cancelOnTouchOutside: Boolean

    constructor(context: Context, cancelOnBack: Boolean, cancelOnTouchOutside: Boolean): super(context, R.style.DialogTheme) {
        this.hostContext = context
        this.cancelOnBack = cancelOnBack
        this.cancelOnTouchOutside = cancelOnTouchOutside
        // The view is inflated with no parent and passed to initUI before the dialog is ever
        // shown.
        this.view = LayoutInflater.from(context).inflate(getLayoutID(), null)
        initUI(this.view!!)
    }

    abstract fun initUI(view: View)

    abstract fun getLayoutID(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view!!)
        // dialog宽度
        val dialogWindow = window
        val lp = dialogWindow?.attributes
        // Example: a 1080 px screen at density 3 turns 40dp into 120 px, so the dialog is 960 px
        // wide.
        lp?.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f)
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow?.attributes = lp
        // cancelOnBack controls back-key cancel and cancelOnTouchOutside controls outside-touch cancel.
        setCancelable(cancelOnBack)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        // initUI runs again on the same view object that was just set as content.
        initUI(view!!)
    }

    open fun showDialog() {
        if (!isShowing) {
            show()
        }
    }

    open fun dismissDialog() {
        if (isShowing) {
            dismiss()
        }
    }
}
