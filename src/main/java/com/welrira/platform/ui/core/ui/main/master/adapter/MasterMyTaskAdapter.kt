/*
 * Binds a list of strings to item_master_my_task rows, one string per row in list order, shown as
 * the row's tvTitle text.
 */
package com.welrira.platform.ui.core.ui.main.master.adapter

import android.content.Context
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder

/**
 * 师傅订单适配器: one row per entry, showing its text.
 */
class MasterMyTaskAdapter(var mContext: Context, var mData: List<String>) : BaseRecyclerAdapter<String>(mContext, mData, R.layout.item_master_my_task) {

    override fun convert(holder: BaseViewHolder, position: Int, data: String) {
        // getView can return null, and then the row is left unchanged.
        holder.getView<TextView>(R.id.tvTitle)?.text = data
    }
}
