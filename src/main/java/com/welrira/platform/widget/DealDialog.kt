package com.welrira.platform.widget

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.BaseDialog
import com.welrira.platform.ui.common.ui.DealActivity

/**
 * HintDialog with the master agreement: the caller wires up tvConfirm and asks isCheck() before
 * going on. The agreement text opens 师傅须知 (DealActivity type 3).
 */
class DealDialog(var mContext: Context) : BaseDialog(mContext, false, false) {

    internal var tvContent1: TextView? = null
    internal var tvContent2: TextView? = null
    internal var tvConfirm: TextView? = null
    internal var tvCancel: TextView? = null
    internal var cbDeal: CheckBox? = null

    override fun getLayoutID(): Int {
        return R.layout.dialog_deal
    }

    override fun initUI(view: View) {
        tvContent1 = view.findViewById(R.id.tvContent1)
        tvContent2 = view.findViewById(R.id.tvContent2)
        tvConfirm = view.findViewById(R.id.tvConfirm)
        tvCancel = view.findViewById(R.id.tvCancel)
        cbDeal = view.findViewById(R.id.cbDeal)
        tvCancel?.setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tvDeal).setOnClickListener { DealActivity.actionStart(mContext, 3) }
    }

    /**
     * An empty text2 hides the second line, a non-empty one shows it.
     */
    fun setHint(text1: String, text2: String): DealDialog {
        tvContent1?.text = text1
        tvContent2?.text = text2
        tvContent2?.visibility = if (text2 == "") View.GONE else View.VISIBLE
        return this
    }

    fun setConfirmText(text: String): DealDialog {
        tvConfirm?.text = text
        return this
    }

    /**
     * 是否勾选了师傅协议
     */
    fun isCheck(): Boolean {
        return cbDeal?.isChecked == true
    }
}
