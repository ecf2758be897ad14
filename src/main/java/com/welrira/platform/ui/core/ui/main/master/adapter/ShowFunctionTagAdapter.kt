/*
 * Shows each function label as one chip in tflFunction, inflated from its own show-function item
 * layout.
 */
package com.welrira.platform.ui.core.ui.main.master.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * MASTER适配器
 */
class ShowFunctionTagAdapter(var mContext: Context,
                             var tflFunction: TagFlowLayout,
                             mData: List<String>) : TagAdapter<String>(mData) {

    @SuppressLint("InflateParams")
    override fun getView(parent: FlowLayout?, position: Int, label: String): View {
        // The context must be a BaseActivity and the layout root a TextView, or the casts throw.
        // tflFunction only supplies layout params, since attachToRoot is false.
        val view = (mContext as BaseActivity).layoutInflater.inflate(R.layout.item_show_master_function_tag,
                tflFunction, false) as TextView
        // The label is non-null here, so the chip always gets the given text.
        view.text = label
        return view
    }
}
