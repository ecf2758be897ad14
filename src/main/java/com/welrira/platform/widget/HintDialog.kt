/*
 * Shows a dialog with up to two lines of text and confirm and cancel buttons, inflated from
 * dialog_hint. setHint and setConfirmText return the dialog for chaining, and they only take
 * effect after initUI has bound the views. Cancel dismisses the dialog, while confirm has no click
 * handling here.
 */
package com.welrira.platform.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.BaseDialog

class HintDialog(var mContext: Context) : BaseDialog(mContext, false, false) {

    internal var tvContent1: TextView? = null
    internal var tvContent2: TextView? = null
    internal var tvConfirm: TextView? = null
    internal var tvCancel: TextView? = null

    override fun getLayoutID(): Int {
        return R.layout.dialog_hint
    }

    override fun initUI(view: View) {
        tvContent1 = view.findViewById(R.id.tvContent1)
        tvContent2 = view.findViewById(R.id.tvContent2)
        tvConfirm = view.findViewById(R.id.tvConfirm)
        tvCancel = view.findViewById(R.id.tvCancel)
        tvCancel?.setOnClickListener { dismiss() }
    }

    fun setHint(text1: String, text2: String): HintDialog {
        tvContent1?.text = text1
        // An empty second text hides the second line. A non-empty text only sets the text and does
        // not make a hidden line visible again.
        if (text2 == "") {
            tvContent2?.visibility = View.GONE
        } else {
            tvContent2?.text = text2
        }
        return this
    }

    fun setConfirmText(text: String): HintDialog {
        tvConfirm?.text = text
        return this
    }
}
