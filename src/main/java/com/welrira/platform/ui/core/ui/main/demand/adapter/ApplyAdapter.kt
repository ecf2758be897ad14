/*
 * Binds each applicant in mData into an item_apply row, showing the applicant's avatar, nickname
 * and daily wage, and opens MasterDetailActivity for the applicant whose row is tapped.
 */
package com.welrira.platform.ui.core.ui.main.demand.adapter

import android.content.Context
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.model.ApplyFeedsModelItem
import com.welrira.platform.ui.common.ui.MasterDetailActivity
import com.welrira.platform.util.GlideUtil
import com.welrira.platform.widget.CircleImageView

class ApplyAdapter(var mContext: Context, var mData: MutableList<ApplyFeedsModelItem>) :
    BaseRecyclerAdapter<ApplyFeedsModelItem>(
        mContext,
        mData,
        R.layout.item_apply
    ) {

    override fun convert(holder: BaseViewHolder, position: Int, data: ApplyFeedsModelItem) {

        val ivUserHead = holder.getView<CircleImageView>(R.id.ivUserHead)
        val tvRealName = holder.getView<TextView>(R.id.tvRealName)
        val tvPerson = holder.getView<TextView>(R.id.tvPerson)
        // The item_apply layout must provide ivUserHead, because a null view throws here.
        GlideUtil.loadPlatform(data.userData.avatar, ivUserHead!!)
        tvRealName?.text = data.userData.nickname
        // The wage is divided by 100 before display, so a dailyWage of 25000 shows "250.0/天" and
        // 12345 shows "123.45/天".
        tvPerson?.text = "${data.artisanData.dailyWage.toDouble() / 100.0}/天"

        setOnItemClickListener(object : OnItemClick {

            override fun itemClick(position: Int) {
                // The applicant is read from mData at the position passed to itemClick, not from
                // the data captured at bind time.
                MasterDetailActivity.actionStart(
                    holder.context,
                    1,
                    mData[position].publishedTasksId,
                    mData[position].userData.userId
                )
            }

        })

    }

}
