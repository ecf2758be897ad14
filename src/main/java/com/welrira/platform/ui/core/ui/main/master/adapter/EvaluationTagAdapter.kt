/*
 * Turns each evaluation string into one TextView chip for the TagFlowLayout, inflating every chip
 * from the same item layout with tflEvaluation's layout params.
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
 * MASTER评价适配器
 */
class EvaluationTagAdapter(var mContext: Context,
                           var tflEvaluation: TagFlowLayout,
                           mData: List<String>) : TagAdapter<String>(mData) {

    @SuppressLint("InflateParams")
    override fun getView(parent: FlowLayout?, position: Int, label: String?): View {
        // The context must be a BaseActivity and the layout's root must be a TextView, or these
        // casts throw. The supplied parent is not used. Because attachToRoot is false,
        // tflEvaluation only lends layout params and the chip is not attached here.
        val view = (mContext as BaseActivity).layoutInflater.inflate(R.layout.item_evaluation_master_tag,
                tflEvaluation, false) as TextView
        // A null label leaves the chip with empty text.
        view.text = label
        return view
    }
}
