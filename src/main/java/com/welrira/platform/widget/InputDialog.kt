/*
 * Dialog with a title, one text field and confirm and cancel buttons. Its chainable setters
 * configure those views and return the dialog so calls can be strung together.
 */
package com.welrira.platform.widget

import android.content.Context
import android.view.View
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.welrira.platform.R
import com.welrira.platform.base.BaseDialog

/**
 * Both false flags are passed to BaseDialog unchanged.
 */
class InputDialog(var mContext: Context) : BaseDialog(mContext, false, false) {
    internal var tvTitle: TextView? = null
    internal var etContent: TextInputEditText? = null
    internal var tvConfirm: TextView? = null
    internal var tvCancel: TextView? = null

    /**
     * Cancel only dismisses. The confirm button gets no listener here, so callers attach one
     * through tvConfirm.
     */
    override fun initUI(view: View) {
        tvTitle = view.findViewById(R.id.tvTitle)
        etContent = view.findViewById(R.id.etContent)
        tvConfirm = view.findViewById(R.id.tvConfirm)
        tvCancel = view.findViewById(R.id.tvCancel)

        tvCancel?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Takes an Android input-type value. Because of the ?. calls, each setter does nothing until
     * initUI has bound the views.
     */
    fun setType(type: Int): InputDialog {
        etContent?.inputType = type
        return this
    }

    fun setTitle(text: String): InputDialog {
        // The title is shown as the TextView's hint, not as its text.
        tvTitle?.hint = text
        return this
    }

    fun setConfirmText(text: String): InputDialog {
        tvConfirm?.text = text
        return this
    }

    override fun getLayoutID(): Int {
        return R.layout.dialog_input
    }
}
