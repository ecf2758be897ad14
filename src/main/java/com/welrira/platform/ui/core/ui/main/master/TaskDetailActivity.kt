/*
 * Shows one detail screen in two modes chosen by an integer extra: mode 0 loads a merchant
 * profile, and mode 1 loads a published task that the user can apply for. initUI picks the mode,
 * hides the views the other mode does not use, and starts one detail request. That request's
 * success callback fills the views and attaches the call, navigation and avatar click handlers, so
 * those controls do nothing until a response arrives. Applying chains three requests in order:
 * real-name status, then profile status, then the apply call, each started only from the previous
 * one's success. The parsed task is kept in a field so the share button and the apply dialog can
 * read it later.
 */
package com.welrira.platform.ui.core.ui.main.master

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.PermissionCallBack
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.InfoStatusModel
import com.welrira.platform.model.MerchantDetailModel
import com.welrira.platform.model.StringModel
import com.welrira.platform.model.TaskDetailModel
import com.welrira.platform.ui.common.ui.WechatActivity
import com.welrira.platform.ui.core.ui.user.master.SkillsActivity
import com.welrira.platform.util.Api
import com.welrira.platform.util.GaoDeUtil
import com.welrira.platform.util.GlideUtil
import com.welrira.platform.util.PermissionCustomUtil
import com.welrira.platform.util.XPopupUtil
import com.welrira.platform.widget.DealDialog
import com.welrira.platform.widget.HintDialog

import kotlinx.android.synthetic.main.activity_master_task_detail.*

class TaskDetailActivity : BaseActivity() {

    companion object {

        /**
         * Extra keys written by actionStart and read back in getIntentData.
         */
        const val KEY_TYPE = "KEY_TYPE"
        const val KEY_ID = "KEY_ID"
        /**
         * type selects the mode in initUI (0 merchant, 1 task); id is passed unchanged to that
         * mode's detail request, and in task mode also to the share link and the apply request.
         */
        fun actionStart(context: Context, type: Int, id: String) {
            val intent = Intent(context, TaskDetailActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_ID, id)
            context.startActivity(intent)
        }
    }

    // A value other than 0 or 1 matches no branch in initUI, so no title is bound and no request
    // starts, yet showLoading still runs.
    var mType: Int = 0
    var mID: String = ""
    internal var mXPopupUtil: XPopupUtil? = null
    internal var mDealDialog: DealDialog? = null
    internal var mHintDialog: HintDialog? = null
    // Set only by a successful task response, so it stays null in merchant mode or before loading;
    // every reader here goes through safe calls.
    internal var mTaskModel: TaskDetailModel? = null

    override fun getIntentData(extras: Bundle?) {
        // A null bundle throws, but getInt returns 0 for a missing key, so a missing type silently
        // selects merchant mode.
        mType = extras?.getInt(KEY_TYPE) ?: throw NullPointerException()
        mID = extras?.getString(KEY_ID) ?: throw NullPointerException()
    }

    override fun contentLayoutID() = R.layout.activity_master_task_detail

    override fun initUI() {
        when (mType) {
            0 -> {
                bindTitle("材料商详情")
                // Merchant mode shows the first header block and hides the task-only views,
                // including the bottom bar that holds the apply button.
                llHead1.visibility = View.VISIBLE
                llBottom.visibility = View.GONE
                rlHead2.visibility = View.GONE
                tvStatus.visibility = View.GONE
                tvMaster.visibility = View.GONE
                llComments.visibility = View.GONE
                tvScope.visibility = View.GONE
                merchantDetail()
            }
            1 -> {
                bindTitle("任务详情")
                llBottom.visibility = View.VISIBLE
                rlHead2.visibility = View.VISIBLE
                tvStatus.visibility = View.VISIBLE
                tvScope.visibility = View.VISIBLE
                llHead1.visibility = View.GONE
                // Task mode hides the avatar and company name, which only the merchant callback
                // fills.
                ivAvatar.visibility = View.GONE
                tvCompany.visibility = View.GONE
                llComments.visibility = View.GONE
                taskDetail()
            }
        }
        // Loading is shown after the request call; the success and fail callbacks of both detail
        // requests dismiss it.
        showLoading()
        // The avatar handler that uses this is attached only in the merchant success callback, and
        // it reads the field through a safe call.
        mXPopupUtil = XPopupUtil()
    }

    override fun initCallback() {
        tvShare.setOnClickListener {
            // The link carries only the id; mTaskModel is passed alongside and is null in merchant
            // mode or before the task loads.
            val url = "https://share.example/share_published?id=${mID}"
            WechatActivity.actionStart(it.context, 1, url, mTaskModel)
        }
    }

    fun merchantDetail() {
        Api.merchantDetail(mID, object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, MerchantDetailModel::class.java)
                GlideUtil.loadPlatform(model.data.icon, ivAvatar)
                tvCompany.text = model.data.name
                // Appends an orange bold navigation hint after the address; the actual navigation
                // tap is bound to llNavigation1.
                tvAddress.text = Html.fromHtml("${model.data.address}  <font color=#FE571D><strong>点击去导航</strong></font>")
                tvMerchantInfo.text = "${model.data.linkman}  ${model.data.tel}"
                // Each picture gets a new ImageView appended to llFeeds, and nothing clears the
                // container first.
                model.data.picData.forEach {
                    val imageView = ImageView(this@TaskDetailActivity)
                    GlideUtil.loadPlatform(it.url, imageView)
                    llFeeds.addView(imageView)
                }
                ivAvatar.setOnClickListener {
                    // When the icon is null or empty, the photo viewer shows the bundled male
                    // avatar resource instead.
                    if (ObjectUtils.isNotEmpty(model.data.icon))
                        mXPopupUtil?.showPhoto(it.context, ivAvatar, model.data.icon)
                    else
                        mXPopupUtil?.showPhoto(it.context, ivAvatar, R.mipmap.icon_avatar_male)
                }
                tvCall.setOnClickListener {
                    // The dialog is built only after the phone permission group is granted; it is
                    // created once, reused across taps, and its confirm listener is reassigned on
                    // every tap.
                    PermissionCustomUtil.call(Manifest.permission_group.PHONE, object : PermissionCallBack {
                        override fun success() {
                            if (mHintDialog == null) mHintDialog = HintDialog(this@TaskDetailActivity)
                            // The setters return the dialog, so the chain ends at its confirm
                            // button, which dials the merchant's tel and then closes the dialog.
                            mHintDialog?.setHint("拨打电话：${model.data.tel}", "")?.setConfirmText("拨打")?.tvConfirm?.setOnClickListener { _ ->
                                PhoneUtils.call(model.data.tel)
                                mHintDialog?.dismissDialog()
                            }
                            mHintDialog?.showDialog()
                        }
                    })
                }
                llNavigation1.setOnClickListener {
                    // Passes the merchant's longitude, latitude and address to GaoDeUtil.
                    GaoDeUtil.openGaoDe(this@TaskDetailActivity, model.data.longitude, model.data.latitude, model.data.address)
                }
                dismissLoading()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })
    }

    fun taskDetail() {
        Api.releaseDetail(mID, object : XCallBack {
            override fun success(result: String) {
                // Kept in a field rather than a local because the share button and infoDone read
                // it later.
                mTaskModel = GsonUtils.fromJson(result, TaskDetailModel::class.java)
                // phone is captured by the call dialog below, so it always dials whichever number
                // the merchantData branch below picked.
                var phone: String? = ""
                // Status 0 shows the ended tag and hides the apply button; status 1 shows the
                // in-progress tag.
                if (mTaskModel?.data?.status == 0) {
                    tvStatus?.text = "已结束"
                    tvStatus?.setBackgroundResource(R.drawable.shape_right_false)
                    tvApply.visibility = View.GONE
                } else if (mTaskModel?.data?.status == 1) {
                    tvStatus?.text = "进行中"
                    tvStatus?.setBackgroundResource(R.drawable.shape_right_tag)
                }
                // When the task has merchant data, the merchant's name, linkman and tel are shown;
                // otherwise the publishing user's nickname fills both the name and contact lines,
                // and contact_mobile becomes the number.
                if (mTaskModel?.data?.merchantData != null) {
                    tvMerchantName.text = "商家名称：${mTaskModel?.data?.merchantData?.name}"
                    phone = mTaskModel?.data?.merchantData?.tel
                    tvMerchantInfo.text = "${mTaskModel?.data?.merchantData?.linkman}  ${mTaskModel?.data?.merchantData?.tel}"
                } else {
                    tvMerchantName.text = "商家名称：${mTaskModel?.data?.userData?.nickname}"
                    phone = mTaskModel?.data?.userData?.contact_mobile
                    tvMerchantInfo.text = "${mTaskModel?.data?.userData?.nickname}  ${mTaskModel?.data?.userData?.contact_mobile}"
                }
                tvTask.text = "任务名称：${mTaskModel?.data?.name}"
                tvTaskAddress.text = Html.fromHtml("工作地址：${mTaskModel?.data?.detailedAddress}  <font color=#FE571D><strong>点击去导航</strong></font>")
                tvCreateTime.text = "发布时间：${mTaskModel?.data?.createdAt}"
                tvWorkTime.text = "工作时间：${mTaskModel?.data?.missionStartAt} ~ ${mTaskModel?.data?.missionEndAt}"
                // Only task mode shows this line.
                tvMaster.text = "需求师傅：${mTaskModel?.data?.demand}"
                // Renders a bold section label followed by the introduction text.
                tvScope.text = (Html.fromHtml("<font size=36><strong>工程介绍：</strong></font>${mTaskModel?.data?.introduction}"))
                // Same append-only picture list as the merchant branch; picData may be null, in
                // which case nothing is added.
                mTaskModel?.data?.picData?.forEach {
                    val imageView = ImageView(this@TaskDetailActivity)
                    GlideUtil.loadPlatform(it.url, imageView)
                    llFeeds.addView(imageView)
                }
                tvCall.setOnClickListener {
                    PermissionCustomUtil.call(Manifest.permission_group.PHONE, object : PermissionCallBack {
                        override fun success() {
                            if (mHintDialog == null) mHintDialog = HintDialog(this@TaskDetailActivity)
                            // If the chosen source had no number, the string template prints
                            // "null" in the hint and the dial call receives an empty string.
                            mHintDialog?.setHint("拨打电话：$phone", "")?.setConfirmText("拨打")?.tvConfirm?.setOnClickListener { _ ->
                                PhoneUtils.call(phone ?: "")
                                mHintDialog?.dismissDialog()
                            }
                            mHintDialog?.showDialog()
                        }
                    })
                }
                // Each tap restarts the whole check chain from the real-name request.
                tvApply.setOnClickListener {
                    realNameStatus(it.context)
                }
                llNavigation2.setOnClickListener {
                    // A missing longitude, latitude or address throws when the row is tapped
                    // rather than when the task loads.
                    GaoDeUtil.openGaoDe(this@TaskDetailActivity,
                        mTaskModel?.data?.longitude ?: throw NullPointerException(),
                        mTaskModel?.data?.latitude ?: throw NullPointerException(),
                        mTaskModel?.data?.detailedAddress ?: throw NullPointerException())
                }
                dismissLoading()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })
    }

    // Routes on the response code: 200 calls checkRealName and sets Global.real to false; 502
    // shows the server message and sets it to false; any other code sets it to true and moves on
    // to infoDone. No loading indicator is shown in this chain.
    fun realNameStatus(context: Context) {
        Api.realNameStatus(object : XCallBack {
            override fun success(result: String) {
                val realNameModel = GsonUtils.fromJson(result, StringModel::class.java)
                // The code is compared as a string, so the strings "200" and "502" must match
                // exactly.
                if (realNameModel.code == "200") {
                    checkRealName()
                    Global.real = false
                } else if (realNameModel.code == "502") {
                    ToastUtils.showShort(realNameModel.message)
                    Global.real = false
                } else {
                    Global.real = true
                    // context is passed through so infoDone can start SkillsActivity from it.
                    infoDone(context)
                }
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }
        })
    }

    fun infoDone(context: Context) {
        Api.infoStatus(object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, InfoStatusModel::class.java)
                // 0 opens the confirm dialog; 1 and 3 both send the user to skills setup; 2 only
                // shows a toast; any other value does nothing.
                when (model.data.valX) {
                    0 -> {
                        // Created on first need and reused; the confirm listener is set again each
                        // time this branch runs.
                        if (mDealDialog == null) mDealDialog = DealDialog(this@TaskDetailActivity)
                        mDealDialog
                            ?.setHint("确定要报名${mTaskModel?.data?.name}吗?", "")
                            ?.setConfirmText("确定")
                            ?.tvConfirm
                            ?.setOnClickListener {
                                // The dialog's agreement checkbox must be ticked before the apply
                                // request is sent; otherwise a toast asks the user to agree and
                                // the dialog stays open.
                                if (mDealDialog?.isCheck()!!) {
                                    // Applies with the same mID that loaded the task; both
                                    // outcomes close the dialog.
                                    Api.applyTask(mID, object : XCallBack {
                                        override fun success(result: String) {
                                            ToastUtils.showShort("报名成功")
                                            mDealDialog?.dismissDialog()
                                            dismissLoading()
                                        }

                                        override fun fail(reason: String?) {
                                            ToastUtils.showShort(reason)
                                            mDealDialog?.dismissDialog()
                                            dismissLoading()
                                        }
                                    })
                                } else ToastUtils.showShort("请同意并勾选师傅协议")
                            }
                        mDealDialog?.showDialog()
                    }
                    1 -> {
                        ToastUtils.showShort("请先设置技能信息与常驻地点")
                        // Opens skills setup with the flag set to true, which is the same call as
                        // branch 3.
                        SkillsActivity.actionStart(context, true)
                    }
                    2 -> ToastUtils.showShort("请先到我的收费标准进行设置后接单")
                    3 -> {
                        ToastUtils.showShort("请先设置技能信息与常驻地点")
                        SkillsActivity.actionStart(context, true)
                    }
                }
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }
        })
    }
}
