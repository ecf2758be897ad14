/*
 * Binds personal message feed items into the item_message_demand row, showing the title, extra,
 * brief and creation time, plus an unread dot driven by isRead. The action label tvTag1 is picked
 * from the message type together with Global.role. It is hidden again when the attached published
 * task has status "0". Tapping it marks the message read through Api.readMessage and opens the
 * screen for the same role and type pair. Type 0 messages get no action label; tapping the row
 * instead marks them read and opens their text in CommonTextActivity.
 */
package com.welrira.platform.ui.core.ui.message.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.MessageFeedsModelItem
import com.welrira.platform.ui.common.ui.CommonTextActivity
import com.welrira.platform.ui.common.ui.MyTaskActivity
import com.welrira.platform.ui.core.ui.main.demand.ApplyActivity
import com.welrira.platform.ui.core.ui.message.MasterOrderDetailActivity
import com.welrira.platform.util.Api
import com.welrira.platform.widget.HintDialog

class MessageAdapter(mContext: Context, mData: List<MessageFeedsModelItem>) :
    BaseRecyclerAdapter<MessageFeedsModelItem>(mContext, mData, R.layout.item_message_demand) {
    var mContext = mContext
    var mData = mData
    internal var mHintDialog: HintDialog? = HintDialog(mContext)
    /**
     * Runs for every bound row, so each visibility is set explicitly on every path to undo state
     * left behind by a recycled view.
     */
    override fun convert(holder: BaseViewHolder, index: Int, data: MessageFeedsModelItem) {
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val ivRed = holder.getView<View>(R.id.ivRed)
        val tvPriceTag = holder.getView<TextView>(R.id.tvPriceTag)
        val tvPrice = holder.getView<TextView>(R.id.tvPrice)
        val tvDelete = holder.getView<TextView>(R.id.tvDelete)
        val tvTime = holder.getView<TextView>(R.id.tvTime)
        val tvTag1 = holder.getView<TextView>(R.id.tvTag1)
        tvTitle?.text = data.title
        tvPrice?.text = data.extra
        tvDelete?.text = data.brief
        tvTime?.text = data.createdAt
        // An isRead of 0 shows the dot; any other value hides it with INVISIBLE, which keeps its
        // layout space.
        if (data.isRead == 0) {
            ivRed?.visibility = View.VISIBLE
        } else {
            ivRed?.visibility = View.INVISIBLE
        }

        // Defaults are reset first, with the label hidden and the price tag shown, so only the
        // role and type cases below can reveal the label.
        tvTag1?.visibility = View.GONE
        tvPriceTag?.visibility = View.VISIBLE

        // Type 0 rows hide the price tag.
        if (data.type == 0) {
            tvPriceTag?.visibility = View.GONE
        }

        // Each role recognises its own type codes. For example, type 10 gets the order-details
        // label under role 1 and the view-my-orders label under role 2, while type 2 under role 1
        // matches nothing and stays hidden. Any other role value leaves the label hidden.
        if (Global.role == 1) {
            when (data.type) {
                1 -> {
                    tvTag1?.visibility = View.VISIBLE
                    tvTag1?.text = "报名列表"
                }
                3 -> {
                    tvTag1?.visibility = View.VISIBLE
                    tvTag1?.text = "去付款"
                }
                7, 9 -> {
                    tvTag1?.visibility = View.VISIBLE
                    tvTag1?.text = "订单详情"
                }
                4 -> {
                    tvTag1?.visibility = View.VISIBLE
                    tvTag1?.text = "我的发布"
                }
                10 -> {
                    tvTag1?.visibility = View.VISIBLE
                    tvTag1?.text = "订单详情"
                }
            }


            // This check runs after the when, so a published task whose status is the string "0"
            // hides the label even for a type that just showed it.
            if (data.attachParams != null) {
                if (data.attachParams?.publishedTasksData != null) {
                    val status = data.attachParams?.publishedTasksData?.status
                    if (status == "0") {
                        tvTag1?.visibility = View.GONE
                    }
                }
            }

        } else if (Global.role == 2) {
            when (data.type) {
                2 -> {
                    tvTag1?.visibility = View.VISIBLE
                    tvTag1?.text = "邀请详情"
                }
                5 -> {
                    tvTag1?.visibility = View.VISIBLE
                    tvTag1?.text = "查看我的订单"
                }
                6, 10, 7, 8 -> {
                    tvTag1?.visibility = View.VISIBLE
                    tvTag1?.text = "查看我的订单"
                }
            }


            if (data.attachParams != null) {
                if (data.attachParams?.publishedTasksData != null) {
                    val status = data.attachParams?.publishedTasksData?.status
                    if (status == "0") {
                        tvTag1?.visibility = View.GONE
                    }
                }
            }
        }

        // For each role, these cases match the label cases above, so every label that can be shown
        // has a destination.
        tvTag1?.setOnClickListener {
            // The dot is cleared locally without waiting for the request, and read ignores the
            // outcome. A rebind with isRead still 0 shows the dot again.
            ivRed?.visibility = View.INVISIBLE
            read(data.privateNoticeId)
            when {
                Global.role == 1 -> {
                    when (data.type) {
                        1 -> {
                            // Requires attachParams.publishedTasksId; the !! throws if it or
                            // attachParams is null.
                            ApplyActivity.actionStart(
                                holder.context, data.attachParams?.publishedTasksId!!
                            )
                        }
                        3 -> {
                            MyTaskActivity.actionStart(it.context)
                        }
                        9, 7, 10 -> {
                            // Passes 0 with missionId here, where the role 2 invitation case
                            // passes 1 with missionInvitationId.
                            MasterOrderDetailActivity.actionStart(
                                holder.context, 0, data.attachParams?.missionId!!
                            )
                        }
                        // Casts the adapter's context to BaseActivity, so this path needs the
                        // adapter to be built with such an activity.
                        4 -> {
                            (context as BaseActivity).checkEnter()
                        }
                    }
                }
                Global.role == 2 -> {
                    when (data.type) {
                        2 -> {
                            MasterOrderDetailActivity.actionStart(
                                holder.context, 1, data.attachParams?.missionInvitationId!!
                            )
                        }
                        5, 6, 10, 7, 8 -> {
                            MyTaskActivity.actionStart(it.context)
                        }
                    }
                }
            }
        }


        // Registered again on every bind. The handler looks up mData by the clicked position
        // instead of this row's data, and only type 0 items respond.
        setOnItemClickListener(object : OnItemClick {
            override fun itemClick(position: Int) {
                if (mData[position].type == 0) {
                    read(mData[position].privateNoticeId)
                    CommonTextActivity.actionStartMessage(holder.context, "个人消息", mData[position].privateNoticeId)
                }
            }
        })
    }


    /**
     * Both callbacks are empty, so neither success nor failure changes the list or the item's
     * isRead.
     */
    fun read(id: String) {
        Api.readMessage(id, object : XCallBack {
            override fun success(data: String) {
            }

            override fun fail(msg: String?) {
            }

        })
    }
}
