/*
 * Binds task feed items into list rows and wires each row's actions: liking, contacting the
 * publisher, enrolling and opening details. Liking calls Api.like and raises the local count on
 * success. Contacting checks the role and Global.real before asking for phone permission and
 * showing a call dialog. Enrolling is a chain of calls: realNameStatus checks verification, then
 * infoDone checks the profile state and, when ready, shows the agreement dialog whose confirm
 * button calls Api.applyTask. The call and deal dialogs are adapter fields shared by every row.
 */
package com.welrira.platform.ui.common.ui.adapter

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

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
import com.welrira.platform.model.InfoStatusModel
import com.welrira.platform.model.StringModel
import com.welrira.platform.model.TaskFeedsModelItem
import com.welrira.platform.ui.core.ui.main.master.TaskDetailActivity
import com.welrira.platform.ui.core.ui.user.master.SkillsActivity
import com.welrira.platform.util.Api
import com.welrira.platform.util.DicUtil
import com.welrira.platform.util.PermissionCustomUtil
import com.welrira.platform.widget.DealDialog
import com.welrira.platform.widget.HintDialog
import com.welrira.platform.widget.RealNameDialog

/**
 * Async callbacks read mData by the position captured at bind time, so they act on whatever item
 * is at that index when they fire.
 */
class TaskListAdapter(var mContext: Context, var mData: List<TaskFeedsModelItem>) : BaseRecyclerAdapter<TaskFeedsModelItem>(mContext, mData, R.layout.item_task) {

    /**
     * Created on first use in checkRealName and reused after that.
     */
    internal var mRealNameDialog: RealNameDialog? = null
    /**
     * One call dialog for all rows; each contact tap replaces its confirm listener with one for
     * the tapped row's number.
     */
    internal var mCallDialog: HintDialog? = null
    /**
     * One agreement dialog for all rows; infoDone replaces its confirm listener for the row being
     * enrolled.
     */
    internal var mDealDialog: DealDialog? = null

    /**
     * The fields are still null here, so both dialogs are always created, bound to mContext.
     */
    init {
        if (mCallDialog == null) {
            mCallDialog = HintDialog(mContext)
        }
        if (mDealDialog == null) {
            mDealDialog = DealDialog(mContext)
        }
    }

    /**
     * Runs on every bind of a recycled row, so every text and listener is set again and the old
     * ones are overwritten.
     */
    override fun convert(holder: BaseViewHolder, position: Int, data: TaskFeedsModelItem) {
        val tvStatus = holder.getView(R.id.tvStatus) as TextView?
        val tvPlace = holder.getView(R.id.tvPlace) as TextView?
        val tvType = holder.getView(R.id.tvType) as TextView?
        val tvPublish = holder.getView(R.id.tvPublish) as TextView?
        val tvMasterName = holder.getView(R.id.tvMasterName) as TextView?
        val tvPay = holder.getView(R.id.tvPay) as TextView?
        val tvTime = holder.getView(R.id.tvTime) as TextView?
        val tvSeeCount = holder.getView(R.id.tvSeeCount) as TextView?
        val tvLikeCount = holder.getView(R.id.tvLikeCount) as TextView?
        val tvApplyCount = holder.getView(R.id.tvApplyCount) as TextView?
        val tvContact = holder.getView(R.id.tvContact) as TextView?
        val tvCheckRealName = holder.getView(R.id.tvCheckRealName) as TextView?
        val mainV = holder.getView(R.id.clMain) as LinearLayout?

        tvPublish?.text = "发布商家：" + data.userData.nickname
        // The numeric type is turned into a display name through DicUtil.Release.
        tvType?.text = "工程类型：" + DicUtil.Release.id2Name(data.type)
        tvMasterName?.text = "任务名称：" + data.name
        tvPay?.text = "需求师傅：" + data.demand
        // Shown as one range, for example "start ~ end".
        tvTime?.text = "工程时间：" + data.missionStartAt + " ~ " + data.missionEndAt
        tvPlace?.text = "工程地点：" + data.detailedAddress
        tvSeeCount?.text = data.pv.toString() + "人浏览"
        tvLikeCount?.text = data.thumbNumber.toString() + "人点赞"
        tvApplyCount?.text = data.registrationNumberDataCount.toString() + "人报名"

        // Status 0 (ended) hides clMain and 1 (ongoing) shows it. Any other value changes nothing,
        // so a recycled row keeps the status text and visibility of its previous item.
        when (data.status) {
            0 -> {
                tvStatus?.text = "已结束"
                tvStatus?.setBackgroundResource(R.drawable.shape_right_false)
                mainV?.visibility = View.GONE
            }
            1 -> {
                tvStatus?.text = "进行中"
                tvStatus?.setBackgroundResource(R.drawable.shape_right_tag)
                mainV?.visibility = View.VISIBLE
            }
        }

        // Every tap sends a like. The loading indicator assumes mContext is a BaseActivity.
        tvLikeCount?.setOnClickListener {
            (mContext as BaseActivity).showLoading()
            Api.like(mData[position].publishedTasksId, object: XCallBack {
                override fun success(result: String) {
                    // Only the local model is raised by one, so later binds show the new count
                    // without reloading the list.
                    mData[position].thumbNumber += 1
                    tvLikeCount.text = mData[position].thumbNumber.toString() + "人点赞"
                    (mContext as BaseActivity).dismissLoading()
                }

                override fun fail(reason: String?) {
                    ToastUtils.showShort(reason)
                    (mContext as BaseActivity).dismissLoading()
                }

            })
        }

        tvContact?.setOnClickListener {
            // A user with role 2 who is not marked as verified gets the real-name dialog instead
            // of a call.
            if (Global.role == 2 && !Global.real) {
                checkRealName()
            } else {
                if (ObjectUtils.isNotEmpty(data.userData.contact_mobile)) {
                    // The dialog is shown only in the success callback, so without the phone
                    // permission nothing is shown.
                    PermissionCustomUtil.call(Manifest.permission_group.PHONE, object : PermissionCallBack {
                        override fun success() {
                            mCallDialog?.setHint("拨打电话：" + data.userData.contact_mobile, "")?.setConfirmText("拨打")?.tvConfirm?.setOnClickListener {
                                // The number was already checked as not empty, so the empty
                                // fallback only satisfies the nullable type.
                                PhoneUtils.call(data.userData.contact_mobile ?: "")
                                mCallDialog?.dismissDialog()
                            }
                            mCallDialog?.showDialog()
                        }
                    })
                } else {
                    ToastUtils.showShort("当前任务没有联系方式，无法拨打电话")
                }
            }

        }

        // Starts the enrollment chain, with the row's own context used for any navigation.
        tvCheckRealName?.setOnClickListener {
            realNameStatus(holder.context, position)

        }
        // The listener is registered again on each bind and replaces the previous one. It uses the
        // clicked position, not the bound one, to open the detail screen in mode 1.
        setOnItemClickListener(object : OnItemClick {
            override fun itemClick(position: Int) {
                TaskDetailActivity.actionStart(holder.context, 1, mData[position].publishedTasksId)

            }

        })
    }

    /**
     * Lazy creation means every row and realNameStatus reuse the same dialog.
     */
    fun checkRealName() {
        if (mRealNameDialog == null) {
            mRealNameDialog = RealNameDialog(mContext)
        }
        mRealNameDialog?.show()
    }

    /**
     * The server code decides the case. "200" means not verified and opens the dialog, "502" shows
     * the server message, and any other code counts as verified. Global.real is updated in each
     * case, so later contact taps skip or require the check.
     */
    fun realNameStatus(context: Context, position: Int) {
        Api.realNameStatus(object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, StringModel::class.java)
                if (model.code == "200") {
                    checkRealName()
                    Global.real = false
                } else if (model.code == "502") {
                    ToastUtils.showShort(model.message)
                    Global.real = false
                } else {
                    //已认证
                    Global.real = true
                    //判断任务状态
                    infoDone(context, position)
                }
            }

            // On failure Global.real is left unchanged.
            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }

        })
    }

    fun infoDone(context: Context, position: Int) {
        Api.infoStatus(object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, InfoStatusModel::class.java)
                // valX 0 means ready to enroll. 1 and 3 need skills and a home location, and 2
                // needs a fee standard. Other values do nothing.
                when (model.data.valX) {
                    0 -> {
                        //报名
                        mDealDialog?.setHint("确定要报名" + mData[position].name + "吗?", "")?.setConfirmText("确定")?.tvConfirm?.setOnClickListener {
                            // Enrollment goes ahead only when the agreement box in the dialog is
                            // ticked. Otherwise a hint is shown and the dialog stays open.
                            if (mDealDialog?.isCheck()!!) {
                                (mContext as BaseActivity).showLoading()
                                Api.applyTask(mData[position].publishedTasksId, object : XCallBack {
                                    override fun success(result: String) {
                                        ToastUtils.showShort("报名成功")
                                        // The dialog closes on success and on failure, so the user
                                        // must tap again to retry.
                                        mDealDialog?.dismissDialog()
                                        (mContext as BaseActivity).dismissLoading()

                                    }

                                    override fun fail(reason: String?) {
                                        ToastUtils.showShort(reason)
                                        mDealDialog?.dismissDialog()
                                        (mContext as BaseActivity).dismissLoading()
                                    }
                                })
                            } else {
                                ToastUtils.showShort("请同意并勾选师傅协议")
                            }
                        }
                        mDealDialog?.showDialog()
                    }
                    1, 3 -> {
                        ToastUtils.showShort("请先设置技能信息与常驻地点")
                        // Opens the skills screen with true after the hint.
                        SkillsActivity.actionStart(context, true)
                    }
                    2 -> {
                        // Only a hint is shown; no screen is opened.
                        ToastUtils.showShort("请先到我的收费标准进行设置后接单")
                    }
                }
            }

            // Failure only shows the reason, and no dialog is opened.
            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }

        })
    }
}
