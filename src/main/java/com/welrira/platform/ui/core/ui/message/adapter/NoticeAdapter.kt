/*
 * Binds system notice feed items into the item_system_notice row, showing the title, the creation
 * time and a red unread dot. Tapping a row opens the notice text in CommonTextActivity. No read
 * request is sent on tap here.
 */
package com.welrira.platform.ui.core.ui.message.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.model.NoticeFeedsModelItem
import com.welrira.platform.ui.common.ui.CommonTextActivity

class NoticeAdapter(mContext: Context, mData: List<NoticeFeedsModelItem>) :
        BaseRecyclerAdapter<NoticeFeedsModelItem>(mContext, mData, R.layout.item_system_notice) {
    var mContext = mContext
    var mData = mData
    override fun convert(holder: BaseViewHolder, position: Int, data: NoticeFeedsModelItem) {


        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val ivRed = holder.getView<View>(R.id.ivRed)
        val tvTime = holder.getView<TextView>(R.id.tvTime)

        tvTitle?.text = data.title
        tvTime?.text = data.createdAt

        // Only a readDataCount of exactly 1 hides the dot; 0, 2 or any other count shows it.
        if(data.readDataCount==1){
            ivRed?.visibility = View.GONE
        }else{
            ivRed?.visibility = View.VISIBLE
        }



        // Registered on each bind; it opens the notice at the clicked position in mData, so the id
        // comes from the list rather than this row's data.
        setOnItemClickListener(object : OnItemClick {
                    override fun itemClick(position: Int) {
                        CommonTextActivity.actionStartNotice(holder.context, "系统通知", mData[position].systemNoticeId)
                    }
                })
    }
}
