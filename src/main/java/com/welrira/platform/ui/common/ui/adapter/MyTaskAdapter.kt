/*
 * Binds each task item to a list row and turns the row's action buttons into entry points for the
 * next step of the task. What a row shows depends on two things: the signed-in role in Global.role
 * (1 or 2) and the task's status code. The status branch writes the labels of tvTag1 and tvTag2,
 * and the click listeners then choose their action by reading those same labels back. One group of
 * actions opens a screen; "联系他" dials a phone number once permission is granted. Cancel and stop
 * actions ask for confirmation in a shared HintDialog, then call Api and post RefreshMyTaskFeeds
 * so the task list reloads.
 */
package com.welrira.platform.ui.common.ui.adapter

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.base.callback.PermissionCallBack
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.MyTaskModelItem
import com.welrira.platform.model.StringModel
import com.welrira.platform.ui.core.ui.main.demand.ConfirmPayActivity
import com.welrira.platform.ui.core.ui.main.demand.ExceptionalActivity
import com.welrira.platform.ui.core.ui.main.demand.PrePayActivity
import com.welrira.platform.ui.core.ui.main.master.CommentActivity
import com.welrira.platform.ui.core.ui.message.MasterOrderDetailActivity
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.util.GaoDeUtil
import com.welrira.platform.util.PermissionCustomUtil
import com.welrira.platform.widget.HintDialog

class MyTaskAdapter(var mContext: Context, var mData: List<MyTaskModelItem>) :
    BaseRecyclerAdapter<MyTaskModelItem>(mContext, mData, R.layout.item_my_task) {

    /**
     * Created lazily by the first "确认终止", "取消订单" or "终止任务" click and then shared by every row and
     * every one of those actions. Each use overwrites the hint text and the confirm listener
     * before showing it, so a confirm click runs whatever the most recently opened prompt set up.
     */
    internal var mHintDialog: HintDialog? = null
    /**
     * Created eagerly with the adapter's context and reused for every call prompt. Its confirm
     * listener is replaced each time the phone permission succeeds, so the dialog always dials the
     * number from the most recent tap.
     */
    internal var mCallDialog: HintDialog? = HintDialog(mContext)

    override fun convert(holder: BaseViewHolder, position: Int, data: MyTaskModelItem) {
        val tvTitle: TextView? = holder.getView(R.id.tvTitle)
        val tvStatus: TextView? = holder.getView(R.id.tvStatus)
        val tvPrice: TextView? = holder.getView(R.id.tvPrice)
        val tvTaskTime: TextView? = holder.getView(R.id.tvTaskTime)
        val tvEnd: TextView? = holder.getView(R.id.tvEnd)
        val tvAddress: TextView? = holder.getView(R.id.tvAddress)
        val tvMasterName: TextView? = holder.getView(R.id.tvMasterName)
        val tvDemeName: TextView? = holder.getView(R.id.tvDemeName)
        val tvMobile: TextView? = holder.getView(R.id.tvMobile)
        val tvOrderNum: TextView? = holder.getView(R.id.tvOrderNum)
        val vLine: View? = holder.getView(R.id.vLine)
        val tvTag1: TextView? = holder.getView(R.id.tvTag1)
        val tvTag2: TextView? = holder.getView(R.id.tvTag2)

        tvTitle?.text = data.createdAt
        // dailyWage is divided by 100 before display, so a value of 15000 renders as "150/天". How
        // the division rounds follows the field's numeric type.
        tvPrice?.text = "${data.dailyWage / 100}/天"
        tvTaskTime?.text = "任务时间：${data.missionStartAt} ~ ${data.missionEndAt}"
        tvEnd?.text = "任务期限：${data.missionDeadline}天"
        tvAddress?.text = "任务地点：${data.workplaceDescribe}"
        // A null artisanData means the worker's account is gone. Both the name here and the
        // contact line under role 1 show a "deregistered" notice instead of reading a field from
        // it.
        if (data.artisanData == null) {
            tvMasterName?.text = "师傅名称：该师傅已注销"
        } else {
            tvMasterName?.text = "师傅名称：${data.artisanData.nickname}"
        }
        tvDemeName?.text = "商家名称：${data.clientData.nickname}"

        // ObjectUtils.isNotEmpty treats both null and an empty value as missing, and in either
        // case the label falls back to "无".
        tvOrderNum?.text = "保单号：${if (ObjectUtils.isNotEmpty(data.missionInsuranceId)) data.missionInsuranceId else "无"}"
        // Rows are recycled, so the tags, divider and order number go back to their default state
        // before the status branch sets only what this row needs.
        tvTag1?.visibility = View.GONE
        tvTag2?.visibility = View.GONE
        vLine?.visibility = View.VISIBLE
        tvOrderNum?.visibility = View.VISIBLE

        // Role 1 sees the worker's name and mobile, and role 2 sees the client's. For any other
        // role value the name visibility and the mobile text are not touched, so they keep
        // whatever the recycled view last held.
        if (Global.role == 1) {
            tvMasterName?.visibility = View.VISIBLE
            tvDemeName?.visibility = View.GONE
            if (data.artisanData == null) {
                tvMobile?.text = "联系方式：该师傅已注销"
            } else {
                tvMobile?.text = "联系方式：${data.artisanData.contactMobile}"
            }
        } else if (Global.role == 2) {
            tvDemeName?.visibility = View.VISIBLE
            tvMasterName?.visibility = View.GONE
            tvMobile?.text = "联系方式：${data.clientData.contactMobile}"
        }

        // The status codes run 0 to 6, matching the inline comments. An unlisted status leaves
        // tvStatus text and colour as the recycled view last had them, while the tags stay hidden
        // because of the reset above.
        when (data.status) {
            0 -> {  //已接单
                if (Global.role == 1) {
                    tvStatus?.text = "师傅已接单，未支付预付款"
                    tvTag1?.visibility = View.VISIBLE
                    tvTag2?.visibility = View.VISIBLE
                    tvTag1?.text = "去付款"
                    tvTag2?.text = "取消订单"
                } else {
                    tvStatus?.text = "已接单，等待支付预付款"
                    tvTag1?.visibility = View.VISIBLE
                    tvTag1?.text = "联系他"
                }
                tvStatus?.setTextColor(ContextCompat.getColor(holder.context, R.color.colorPrimaryDark))
                // While the task is in status 0 the insurance line is hidden for both roles. The
                // reset above makes it visible again for every other status.
                tvOrderNum?.visibility = View.GONE
            }
            1 -> { //已支付
                if (Global.role == 1) {
                    tvStatus?.text = "已支付预付款，师傅工作中"
                    // The divider is hidden in the cases where no tag button can appear below it.
                    vLine?.visibility = View.GONE
                } else {
                    tvStatus?.text = "已支付预付款，任务进行中"
                    tvTag1?.visibility = View.VISIBLE
                    tvTag2?.visibility = View.VISIBLE
                    tvTag1?.text = "去导航"
                    tvTag2?.text = "终止任务"
                }
                tvStatus?.setTextColor(ContextCompat.getColor(holder.context, R.color.blackishgreen))
            }
            2 -> { //完工
                if (Global.role == 1) {
                    tvStatus?.text = "已完工，未确定付款"
                    tvTag1?.visibility = View.VISIBLE
                    tvTag1?.text = "确认付款"
                } else {
                    tvStatus?.text = "已完工，未确认"
                    tvTag1?.visibility = View.VISIBLE
                    tvTag1?.text = "联系他"
                }
                tvStatus?.setTextColor(ContextCompat.getColor(holder.context, R.color.blue))
            }
            3 -> { //确认完工
                if (Global.role == 1) {
                    tvStatus?.text = "已完工，已确定付款"
                    // Each button appears only while its count shows nothing done yet. Evaluation
                    // counts must be exactly 0, while the tip count only needs to be at most 0.
                    // For example, evalutionArtisanDataCount = 1 with tip_data_count = 0 shows
                    // only "打赏师傅".
                    if (data.evalutionArtisanDataCount == 0) {
                        tvTag1?.visibility = View.VISIBLE
                        tvTag1?.text = "评价师傅"
                    }
                    if (data.tip_data_count <= 0) {
                        tvTag2?.visibility = View.VISIBLE
                        tvTag2?.text = "打赏师傅"
                    }
                } else {
                    tvStatus?.text = "已完工，已确认"
                    if (data.evalutionClientDataCount == 0) {
                        tvTag1?.visibility = View.VISIBLE
                        tvTag1?.text = "立即评价"
                    }
                }
                tvStatus?.setTextColor(ContextCompat.getColor(holder.context, R.color.blue))
            }
            4 -> { //提前终止
                if (Global.role == 1) {
                    tvTag1?.visibility = View.VISIBLE
                    tvTag1?.text = "确认终止"
                    tvStatus?.text = "师傅已提前终止任务，工费将原路返回"
                } else {
                    tvStatus?.text = "任务已终止，工费已退回给商家"
                    vLine?.visibility = View.GONE
                }
                tvStatus?.setTextColor(ContextCompat.getColor(holder.context, R.color.red))
            }
            5 -> { //终止已确认
                tvStatus?.text = "任务已终止，已确认"
                tvStatus?.setTextColor(ContextCompat.getColor(holder.context, R.color.red))
                vLine?.visibility = View.GONE
            }
            6 -> { //取消订单
                tvStatus?.text = "订单取消，未支付任何款项"
                tvStatus?.setTextColor(ContextCompat.getColor(holder.context, R.color.hint_text))
                vLine?.visibility = View.GONE
            }
        }

        // This listener is reassigned on every bind and dispatches on the button's current text.
        // Each string below must match a label set in the status branch exactly, so renaming a
        // label means changing both places. A label with no case here does nothing when tapped.
        tvTag1?.setOnClickListener {
            when (tvTag1.text.toString()) {
                "去付款" -> PrePayActivity.actionStart(it.context, mData[position].missionId)
                "联系他" -> {
                    // This check runs for both roles, so role 2 is also blocked here when
                    // artisanData is null, even though it would dial the client's number.
                    if (data.artisanData == null) {
                        ToastUtils.showShort("该师傅已注销")
                        return@setOnClickListener
                    }

                    // Only the success callback is implemented, so a refused permission simply
                    // shows no prompt.
                    PermissionCustomUtil
                        .call(Manifest.permission_group.PHONE, object : PermissionCallBack{
                            override fun success() {
                                // The number is chosen when the permission succeeds: the worker's
                                // mobile for role 1, and the client's mobile for any other role.
                                val mobile = if (Global.role == 1) {
                                    data.artisanData.contactMobile
                                } else {
                                    data.clientData.contactMobile
                                }
                                // setHint returns the dialog itself, which lets the confirm text
                                // and listener be chained. The listener is replaced every time, so
                                // it dials the mobile captured for this tap.
                                mCallDialog?.setHint("拨打电话：$mobile", "")?.
                                    setConfirmText("拨打")?.tvConfirm?.setOnClickListener {
                                        PhoneUtils.call(mobile)
                                        mCallDialog?.let {
                                            mCallDialog!!.dismissDialog()
                                        }
                                    }

                                mCallDialog?.let {
                                    mCallDialog!!.showDialog()
                                }
                            }
                        })
                }
                "评价师傅" -> com.welrira.platform.ui.core.ui.main.demand.CommentActivity.actionStart(it.context, mData[position].missionId)
                "立即评价" -> CommentActivity.actionStart(it.context, mData[position].missionId)
                "确认付款" -> ConfirmPayActivity.actionStart(it.context, mData[position].missionId)
                "确认终止" -> {
                    // Creating the dialog lazily here and in the tvTag2 cases means the first of
                    // the three actions to run builds the single shared instance.
                    if (mHintDialog == null) {
                        mHintDialog = HintDialog(mContext)
                    }
                    // The confirm listener is attached before showDialog below, so the dialog is
                    // never shown with a listener left over from another row.
                    mHintDialog?.setHint("确定要终止任务吗？", "")
                        ?.tvConfirm?.setOnClickListener {
                            mHintDialog?.let { it.dismissDialog() }
                            (holder.context as BaseActivity).showLoading()
                            // On success the server reply is parsed as a StringModel for its
                            // message. RefreshMyTaskFeeds is posted so observers reload the list,
                            // and the loading indicator is dismissed on both the success and
                            // failure paths.
                            Api.demandAheadStop(mData[position].missionId, object : XCallBack{
                                override fun success(result: String) {
                                    val stringModel = GsonUtils.fromJson(result, StringModel::class.java)
                                    EventUtil.post(EventUtil.RefreshMyTaskFeeds())
                                    ToastUtils.showShort(stringModel.message)
                                    (holder.context as BaseActivity).dismissLoading()
                                }

                                override fun fail(reason: String?) {
                                    ToastUtils.showShort(reason)
                                    (holder.context as BaseActivity).dismissLoading()
                                }
                            })
                        }
                    mHintDialog?.let { mHintDialog!!.showDialog() }
                }
                "去导航" -> GaoDeUtil.openGaoDe(it.context, mData[position].longitude, mData[position].latitude, mData[position].workplaceDescribe)
            }
        }

        tvTag2?.setOnClickListener {
            when (tvTag2.text.toString()) {
            "打赏师傅" -> {
                if (data.artisanData == null) {
                    ToastUtils.showShort("该师傅已注销")
                } else {
                    // The reward screen receives the worker's userId together with the missionId.
                    // The null check above prevents dereferencing a deregistered worker.
                    ExceptionalActivity.actionStart(it.context, mData[position].artisanData.userId,
                        mData[position].missionId)
                }
            }
            "取消订单" -> {
                if (mHintDialog == null) {
                    mHintDialog = HintDialog(mContext)
                }
                // This follows the same confirm-then-call pattern as "确认终止", with Api.cancelTask
                // as the request. It is reachable only from status 0 under role 1.
                mHintDialog?.setHint("确定要取消订单吗？", "")
                    ?.tvConfirm?.setOnClickListener {
                        mHintDialog?.let { it.dismissDialog() }
                        (holder.context as BaseActivity).showLoading()
                        Api.cancelTask(mData[position].missionId, object : XCallBack{
                            override fun success(result: String) {
                                val stringModel = GsonUtils.fromJson(result, StringModel::class.java)
                                EventUtil.post(EventUtil.RefreshMyTaskFeeds())
                                ToastUtils.showShort(stringModel.message)
                                (holder.context as BaseActivity).dismissLoading()
                            }

                            override fun fail(reason: String?) {
                                ToastUtils.showShort(reason)
                                (holder.context as BaseActivity).dismissLoading()
                            }
                        })
                    }
                mHintDialog?.let { mHintDialog!!.showDialog() }
            }
            "终止任务" -> {
                if (mHintDialog == null) {
                    mHintDialog = HintDialog(mContext)
                }
                // The second hint line warns that stopping early lowers the user's credit level.
                // This action appears only for status 1 under roles other than 1.
                mHintDialog?.setHint("确定要终止任务吗？", "提前终止任务将会降低您的信用等级")
                    ?.tvConfirm?.setOnClickListener {
                        mHintDialog?.let { it.dismissDialog() }
                        (holder.context as BaseActivity).showLoading()
                        // Api.masterAheadStop handles this role's stop, while "确认终止" uses
                        // demandAheadStop. Refresh and loading handling are identical.
                        Api.masterAheadStop(mData[position].missionId, object : XCallBack{
                            override fun success(result: String) {
                                val stringModel = GsonUtils.fromJson(result, StringModel::class.java)
                                EventUtil.post(EventUtil.RefreshMyTaskFeeds())
                                ToastUtils.showShort(stringModel.message)
                                (holder.context as BaseActivity).dismissLoading()
                            }

                            override fun fail(reason: String?) {
                                ToastUtils.showShort(reason)
                                (holder.context as BaseActivity).dismissLoading()
                            }
                        })
                    }
                mHintDialog?.let { mHintDialog!!.showDialog() }
            }
        }
        }

        // This registers the adapter-wide item listener again on every bind, and each registration
        // replaces the previous one. The position used is the one itemClick receives, not the
        // position of the bind, and the detail screen is opened with 0 as its second argument.
        setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClick {
            override fun itemClick(position: Int) {
                MasterOrderDetailActivity.actionStart(holder.context, 0, mData[position].missionId)
            }
        })

    }
}
