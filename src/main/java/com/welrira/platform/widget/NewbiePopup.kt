/*
 * Centered popup that shows a hint with confirm and later buttons. The button labels are chosen
 * from Global.role when the popup is created. Confirm calls the listener and then closes the
 * popup; cancel only closes it.
 */
package com.welrira.platform.widget

import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.welrira.platform.Global
import com.welrira.platform.R

class NewbiePopup : CenterPopupView {
    lateinit var tvHint: TextView
    lateinit var tvConfirm: TextView
    lateinit var tvCancel: TextView
    var hint = ""
    var hostContext: Context
    /**
     * The one-argument constructor leaves this unset, so it must be assigned before confirm is
     * tapped or the access will throw.
     */
    lateinit var mListener: OnConfirmListener

    interface OnConfirmListener {
        fun confirm()
    }

    constructor(context: Context) :  super(context) {
        this.hostContext = context
    }

    constructor(context: Context, listener: OnConfirmListener) : super(context) {
        this.hostContext = context
        mListener = listener
    }

    constructor(context: Context, hint: String, listener: OnConfirmListener) : super(context) {
        this.hostContext = context
        this.hint = hint
        mListener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_newbie
    }

    override fun onCreate() {
        super.onCreate()
        tvHint = findViewById(R.id.tvHint)
        tvConfirm = findViewById(R.id.tvConfirm)
        tvCancel = findViewById(R.id.tvCancel)
        tvHint.text = hint
        // A role of 1 gets one pair of labels; every other role gets the other pair.
        if (Global.role == 1) {
            tvCancel.text = "稍后入驻"
            tvConfirm.text = "马上入驻"
        } else {
            tvCancel.text = "稍后接单"
            tvConfirm.text = "马上接单"
        }
        tvCancel.setOnClickListener {
            dismiss()
        }

        tvConfirm.setOnClickListener {
            // The listener runs before the popup is dismissed.
            mListener.confirm()
            dismiss()
        }
    }

}
