/*
 * Renders bill records as rows showing the explanation, the creation time and the amount, with no
 * click handling.
 */
package com.welrira.platform.ui.common.ui.adapter

import android.content.Context
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.model.BillFeedsModelItem

class BillAdapter(mContext: Context, mData: List<BillFeedsModelItem>) : BaseRecyclerAdapter<BillFeedsModelItem>(mContext, mData, R.layout.item_bill) {

    var mContext : Context
    var mData : List<BillFeedsModelItem>

    init {
        this.mContext = mContext
        this.mData = mData
    }

    override fun convert(holder: BaseViewHolder, position: Int, data: BillFeedsModelItem) {

        val tvHint = holder.getView<TextView>(R.id.tvHint)
        val tvTime = holder.getView<TextView>(R.id.tvTime)
        val tvMoney = holder.getView<TextView>(R.id.tvMoney)

        tvHint?.text = data.explain
        tvTime?.text = data.createdAt
        // amount is divided by 100.0 and shown with the ￥ prefix. For example, 1250 shows as ￥12.5
        // and 1200 as ￥12.0, because no two-decimal formatting is applied.
        tvMoney?.text = "￥${data.amount/100.0}"

    }
}
