/*
 * Shows a warning dialog built on BaseDialog, with a message, a confirm button and a consider
 * button, and the consider button closes the dialog.
 */
package com.welrira.platform.widget

import android.content.Context
import android.view.View
import android.widget.TextView

import com.welrira.platform.R
import com.welrira.platform.base.BaseDialog

class WarningDialog(var mContext: Context) : BaseDialog(mContext, false, false) {
    internal var tvContent: TextView? = null
    internal var tvConfirm: TextView? = null
    internal var tvConsider: TextView? = null

    override fun getLayoutID(): Int {
        return R.layout.dialog_warning
    }

    override fun initUI(view: View) {
        tvContent = view.findViewById(R.id.tvContent)
        tvConfirm = view.findViewById(R.id.tvConfirm)
        tvConsider = view.findViewById(R.id.tvConsider)
        // Only the consider button gets a click listener here. The confirm button has none in this
        // class.
        if (tvConsider != null){
            tvConsider!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    dismiss()
                }
            })
        }
    }

    /**
     * The setters do nothing until initUI has found the views. They return the dialog so calls can
     * be chained.
     */
    fun setHint(text: String): WarningDialog {
        if (tvContent != null){
            tvContent!!.text = text
        }
        return this
    }

    fun setConfirmText(text: String): WarningDialog {
        if (tvConfirm != null){
            tvConfirm!!.text = text
        }
        return this
    }
}
