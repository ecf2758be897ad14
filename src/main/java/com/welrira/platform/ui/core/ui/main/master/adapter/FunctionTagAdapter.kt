/*
 * Shows each MasterFunctionModelData as one chip in tflFunction. Only its label is read, and the
 * chip is inflated from the same item layout that EvaluationTagAdapter uses.
 */
package com.welrira.platform.ui.core.ui.main.master.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.model.MasterFunctionModelData
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * MASTER适配器
 */
class FunctionTagAdapter(var mContext: Context,
                         var tflFunction: TagFlowLayout,
                         mData: List<MasterFunctionModelData>) : TagAdapter<MasterFunctionModelData>(mData) {

    @SuppressLint("InflateParams")
    override fun getView(parent: FlowLayout?, position: Int, function: MasterFunctionModelData): View {
        // The supplied parent is not used. tflFunction only lends layout params, since
        // attachToRoot is false. The context must be a BaseActivity and the root a TextView, or
        // the casts throw.
        val view = (mContext as BaseActivity).layoutInflater.inflate(R.layout.item_evaluation_master_tag,
                tflFunction, false) as TextView
        // The chip shows only the label. No other field of the model appears.
        view.text = function.label
        return view
    }
}
