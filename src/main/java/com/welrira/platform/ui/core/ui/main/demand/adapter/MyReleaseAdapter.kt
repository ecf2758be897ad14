/*
 * Lists the tasks the user has published, showing their view, like and sign-up counts and their
 * state. Status 0 marks a task as ended and hides its action row; status 1 marks it as running and
 * shows the row. Edit opens EditReleaseActivity. Stop opens the shared HintDialog, whose confirm
 * button calls Api.stopTask; on success it shows a toast, posts RefreshMyReleaseFeeds and closes
 * the dialog, and on failure it shows the reason and closes the dialog. Tapping a row opens
 * ApplyActivity for that task.
 */
package com.welrira.platform.ui.core.ui.main.demand.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.MyReleaseModelItem
import com.welrira.platform.ui.core.ui.main.demand.ApplyActivity
import com.welrira.platform.ui.core.ui.main.demand.EditReleaseActivity
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.widget.CircleImageView
import com.welrira.platform.widget.HintDialog

class MyReleaseAdapter(var mContext: Context, var mData: MutableList<MyReleaseModelItem>) :
    BaseRecyclerAdapter<MyReleaseModelItem>(
        mContext,
        mData,
        R.layout.item_my_release
    ) {

    /**
     * One dialog serves every row. Each Stop tap rewires its confirm button to that row's task, so
     * confirming always acts on the row tapped last.
     */
    internal var mHintDialog: HintDialog? = null

    /**
     * The dialog is created once, when the adapter is built, with the adapter's context.
     */
    init {
        if (mHintDialog == null) {
            mHintDialog = HintDialog(mContext)
        }
    }

    override fun convert(holder: BaseViewHolder, position: Int, data: MyReleaseModelItem) {

        val llRecItem = holder.getView<LinearLayout>(R.id.llRecItem)
        val ivCompany = holder.getView<CircleImageView>(R.id.ivCompany)
        val tvState = holder.getView<TextView>(R.id.tvState)
        val tvType = holder.getView<TextView>(R.id.tvType)
        val tvTaskName = holder.getView<TextView>(R.id.tvRealName)
        val tvDemand = holder.getView<TextView>(R.id.tvDemand)
        val tvCreateTime = holder.getView<TextView>(R.id.tvCreateTime)
        val tvSeeCount = holder.getView<TextView>(R.id.tvSeeCount)
        val tvLikeCount = holder.getView<TextView>(R.id.tvLikeCount)
        val tvApplyCount = holder.getView<TextView>(R.id.tvApplyCount)
        val tvEdit = holder.getView<TextView>(R.id.tvEdit)
        val tvStop = holder.getView<TextView>(R.id.tvStop)

        tvTaskName?.text = "任务名称：${data.name}"
        tvDemand?.text = "需求师傅：${data.demand}"
        tvCreateTime?.text = "发布时间：${data.createdAt}"
        tvSeeCount?.text = "${data.pv}人浏览"
        tvLikeCount?.text = "${data.thumbNumber}人点赞"
        tvApplyCount?.text = "${data.registrationNumberDataCount}人报名"
        // Any status other than 0 or 1 sets nothing here, so the text, background and action-row
        // visibility stay as the reused row view last had them.
        if (data.status == 0) {
            tvState?.text = "已结束"
            tvState?.setBackgroundResource(R.drawable.shape_right_false)
            llRecItem?.visibility = View.GONE
        } else if (data.status == 1) {
            tvState?.text = "进行中"
            tvState?.setBackgroundResource(R.drawable.shape_right_tag)
            llRecItem?.visibility = View.VISIBLE
        }

        tvEdit?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // The task id comes from the data captured at bind time, so the click acts on the
                // task this row was bound to.
                EditReleaseActivity.actionStart(
                    v.context,
                    1,
                    data.publishedTasksId, null
                )
            }

        })

        tvStop?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // setHint and setConfirmText return the dialog, so the chain reaches its confirm
                // TextView. If any step yields null, no listener is set, but the dialog is still
                // shown.
                mHintDialog?.setHint("确定停止发布${data.name}吗？", "")
                    ?.setConfirmText("确定")?.tvConfirm?.setOnClickListener(object : View.OnClickListener {

                        override fun onClick(v: View) {
                            // The request is sent only after the user confirms, never on the first
                            // Stop tap.
                            Api.stopTask(
                                data.publishedTasksId,
                                object : XCallBack {

                                    override fun success(result: String) {
                                        ToastUtils.showShort("停止发布任务成功")
                                        // Listeners of RefreshMyReleaseFeeds get the event after a
                                        // successful stop; this adapter does not change mData
                                        // itself.
                                        EventUtil.post(EventUtil.RefreshMyReleaseFeeds())
                                        mHintDialog?.dismissDialog()
                                    }

                                    override fun fail(reason: String?) {
                                        // The reason may be null and is passed to the toast as it
                                        // is.
                                        ToastUtils.showShort(reason)
                                        mHintDialog?.dismissDialog()
                                    }

                                }
                            )
                        }

                    })
                // The dialog is shown after its confirm listener is set, so the button already
                // points at this row's task.
                mHintDialog?.showDialog()
            }

        })

        setOnItemClickListener(object : OnItemClick {

            override fun itemClick(position: Int) {
                // The task is read from mData at the position given to itemClick, not from the
                // captured data.
                ApplyActivity.actionStart(
                    holder.context,
                    mData[position].publishedTasksId
                )
            }

        })

    }

}
