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

    var c: Context

    var opt1: Boolean

    var opt2: Boolean

    /**
     * The view is inflated and initUI runs in the constructor, then initUI runs again in onCreate.
     * initUI must tolerate being called twice on the same view.
     */
    constructor(c: Context, opt1: Boolean, opt2: Boolean): super(c, R.style.DialogTheme) {
        this.c = c
        this.opt1 = opt1
        this.opt2 = opt2
        this.view = LayoutInflater.from(c).inflate(getLayoutID(), null)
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
        // Screen width minus 40 dp leaves 20 dp on each side. For example, 1080 px at density 3
        // gives 1080 − 120 = 960 px.
        lp?.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f)
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow?.attributes = lp
        // opt1 controls back-key cancel and opt2 controls outside-touch cancel.
        setCancelable(opt1)
        setCanceledOnTouchOutside(opt2)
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
