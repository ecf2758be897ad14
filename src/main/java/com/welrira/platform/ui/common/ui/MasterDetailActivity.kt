/*
 * Shows one master's profile and lets the user share it, preview the avatar, call the master or
 * invite them to take orders. The type, task id and master id arrive as extras through actionStart
 * and getIntentData. initUI sets up the views and the skill-rating adapter. initCallback wires the
 * buttons and requests the detail. The detail response is stored in mMasterModel, which the share,
 * avatar and call handlers all read. initUI reads mType, so it relies on getIntentData having run
 * first.
 */
package com.welrira.platform.ui.common.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.PermissionCallBack
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.ArtisanSkillsDictionariesData
import com.welrira.platform.model.MasterDetailModel
import com.welrira.platform.model.NewBieGuideModel
import com.welrira.platform.model.StringModel
import com.welrira.platform.ui.common.ui.adapter.MasterRatingAdapter
import com.welrira.platform.ui.core.ui.main.demand.MerchantEnterActivity
import com.welrira.platform.util.Api
import com.welrira.platform.util.DicUtil
import com.welrira.platform.util.GlideUtil
import com.welrira.platform.util.PermissionCustomUtil
import com.welrira.platform.util.XPopupUtil
import com.welrira.platform.widget.HintDialog
import kotlinx.android.synthetic.main.activity_master_detail.*

class MasterDetailActivity : BaseActivity() {

    companion object {

        /**
         * Extra keys shared by actionStart, which writes them, and getIntentData, which reads them
         * back.
         */
        const val KEY_TYPE = "KEY_TYPE"
        const val KEY_TASK_ID = "KEY_TASK_ID"
        const val KEY_MASTER_ID = "KEY_MASTER_ID"

        /**
         * 跳转本页面
         *
         * @param context  上下文
         * @param type     页面类型
         * @param taskId   任务 ID
         * @param masterId 师傅 ID
         */
        fun actionStart(context: Context, type: Int, taskId: String, masterId: String) {
            // Every extra is always put, so getIntentData can assert non-null; a launch that
            // bypasses actionStart without these keys throws there.
            context.startActivity(Intent(context, MasterDetailActivity::class.java).apply {
                putExtra(KEY_TYPE, type)
                putExtra(KEY_TASK_ID, taskId)
                putExtra(KEY_MASTER_ID, masterId)
            })
        }

    }

    override fun getIntentData(extras: Bundle?) {
        // The `!!` asserts throw if the bundle, the task id or the master id is absent, so all
        // three are preconditions for opening this screen.
        mType = extras!!.getInt(KEY_TYPE)
        mTaskId = extras.getString(KEY_TASK_ID)!!
        mMasterId = extras.getString(KEY_MASTER_ID)!!
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_master_detail
    }

    // mType 1 makes the invite button ask to invite this master to mTaskId, and 2 hides the invite
    // button; any other value opens SelectReleaseActivity instead.
    var mType = 0
    var mTaskId = ""
    var mMasterId = ""

    // The same list instance is handed to the adapter, so getSkills refills it in place rather
    // than replacing it.
    var mRatingList: ArrayList<ArtisanSkillsDictionariesData> = ArrayList()
    internal var mRatingAdapter: MasterRatingAdapter? = null

    // Both dialogs are created on first use and reused; their confirm listener is set again before
    // each show, so it always reads the current model.
    internal var mCallDialog: HintDialog? = null
    internal var mInviteDialog: HintDialog? = null

    // Stays null until masterDetail succeeds; handlers that need the response check it or read
    // through safe calls.
    internal var mMasterModel: MasterDetailModel? = null
    internal var mXPopupUtil: XPopupUtil? = null

    override fun initUI() {
        bindTitle("师傅详情")
        SetShowRightTextClick("分享")

        showLoading()

        mXPopupUtil = XPopupUtil()

        if (mType == 2) {
            tvInvite.visibility = View.GONE
        }

        // The adapter starts with the empty list; rows appear only after getSkills fills it from
        // the detail response.
        mRatingAdapter = MasterRatingAdapter(this, mRatingList)
        fvRating.setAdapter(mRatingAdapter)

    }

    @SuppressLint("SetTextI18n")
    override fun initCallback() {

        rightClick?.setOnClickListener {

            // Sharing needs the detail response, since the nickname is read from mMasterModel; a tap
            // before it arrives, or after it failed, does nothing.
            if (mMasterModel?.data == null) return@setOnClickListener
            // The share link carries only the master id; the title and description come from the
            // loaded detail.
            val shareUrl = "https://share.example/shareArtisanInfo?id=$mMasterId"
            // The nickname is asserted non-null, and the profession id is turned into a display
            // name through the profession dictionary.
            Global.wechatUtil?.share(shareUrl, mMasterModel?.data?.nickname!!, DicUtil.ProfessionType.id2Name(mMasterModel?.data?.aritsanData?.professionTypeId.toString()))

        }

        // On success the response is parsed once into mMasterModel, and then every view is filled
        // from it.
        Api.masterDetail(mMasterId, object : XCallBack {
            override fun success(result: String) {
                mMasterModel = GsonUtils.fromJson(result, MasterDetailModel::class.java)

                GlideUtil.loadPlatform(mMasterModel?.data?.avatar, ivAvatar)

                // Status 0 shows offline in the hint colour and 1 shows taking orders in the
                // primary colour; any other status, or missing artisan data, leaves tvStatus as
                // laid out.
                if (mMasterModel?.data?.aritsanData != null && 0 == mMasterModel?.data?.aritsanData!!.status) {
                    tvStatus.text = "已下线"
                    tvStatus.setTextColor(ContextCompat.getColor(this@MasterDetailActivity, R.color.hint_text))
                } else if (mMasterModel?.data?.aritsanData != null && 1 == mMasterModel?.data?.aritsanData!!.status) {
                    tvStatus.text = "接单中"
                    tvStatus.setTextColor(ContextCompat.getColor(this@MasterDetailActivity, R.color.colorPrimaryDark))
                }

                tvName.text = mMasterModel?.data?.nickname
                tvId.text = "用户ID：${mMasterModel?.data?.userId}"
                tvWorkAge.text = "工作年限：${mMasterModel?.data?.aritsanData?.workingAge}年"
                tvIntroduce.text = mMasterModel?.data?.aritsanData?.selfAppraisal
                tvProfession.text = DicUtil.ProfessionType.id2Name(mMasterModel?.data?.aritsanData?.professionTypeId.toString())

                // dailyWage is divided by 100.0, so a stored 35000 displays as "350.0/天"; the `!!`
                // throws if artisan data or the wage is missing.
                tvPrice.text = "收费标准：" + mMasterModel?.data?.aritsanData?.dailyWage!! / 100.0 + "/天"
                tvGrade1.text = "技术评分：" + mMasterModel?.data?.aritsanData?.skillGrade + "分"
                tvGrade2.text = "做事效率：" + mMasterModel?.data?.aritsanData?.efficiencyGrade + "分"
                tvGrade3.text = "工作态度：" + mMasterModel?.data?.aritsanData?.mannerGrade + "分"

                // The numeric profession type id is compared as a string against the dictionary
                // entries in getSkills.
                getSkills(mMasterModel?.data?.aritsanData?.let { it.professionTypeId.toString() }!!)

                // 等待评分条目创建后再设置分值
                if (Global.handler != null) {
                    // Waits 500 ms for the adapter to create its rating bars in mBarMap, then sets
                    // bar i to skillLevel i. The size checks stop at the list length: with 3
                    // dimensions, only bars 0 to 2 are set and skillLevel3 to skillLevel5 are
                    // never read. If Global.handler is null, no ratings are set.
                    Global.handler!!.postDelayed({
                        if (mRatingList.size > 0) mRatingAdapter?.mBarMap?.get(0)?.rating = mMasterModel?.data?.aritsanData?.skillLevel0!!.toFloat()
                        if (mRatingList.size > 1) mRatingAdapter?.mBarMap?.get(1)?.rating = mMasterModel?.data?.aritsanData?.skillLevel1!!.toFloat()
                        if (mRatingList.size > 2) mRatingAdapter?.mBarMap?.get(2)?.rating = mMasterModel?.data?.aritsanData?.skillLevel2!!.toFloat()
                        if (mRatingList.size > 3) mRatingAdapter?.mBarMap?.get(3)?.rating = mMasterModel?.data?.aritsanData?.skillLevel3!!.toFloat()
                        if (mRatingList.size > 4) mRatingAdapter?.mBarMap?.get(4)?.rating = mMasterModel?.data?.aritsanData?.skillLevel4!!.toFloat()
                        if (mRatingList.size > 5) mRatingAdapter?.mBarMap?.get(5)?.rating = mMasterModel?.data?.aritsanData?.skillLevel5!!.toFloat()
                    }, 500L)
                }

                // The loading view is dismissed here or in fail, so it closes on either outcome of
                // the request.
                dismissLoading()
            }

            override fun fail(reason: String?) {

                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })

        ivAvatar.setOnClickListener {
            // 查看大图
            if (ObjectUtils.isNotEmpty(mMasterModel?.data?.avatar)) {
                mXPopupUtil?.showPhoto(it.context, ivAvatar, mMasterModel?.data?.avatar!!)
            } else {
                mXPopupUtil?.showPhoto(it.context, ivAvatar, R.mipmap.icon_avatar_master)
            }
        }

        tvCall.setOnClickListener {
            // Before the detail arrives the contact is null, so this branch shows the no-contact
            // toast.
            if (ObjectUtils.isNotEmpty(mMasterModel?.data?.contactMobile)) {

                // The dialog is built only after the phone permission group is granted; nothing
                // happens on denial within this code.
                PermissionCustomUtil.call(Manifest.permission_group.PHONE, object : PermissionCallBack {
                    override fun success() {

                        if (mCallDialog == null) mCallDialog = HintDialog(it.context)

                        mCallDialog?.setHint("拨打电话：${mMasterModel?.data?.contactMobile}", "")
                                ?.setConfirmText("拨打")
                                ?.tvConfirm
                                ?.setOnClickListener {
                                    // The fallback to an empty string avoids passing null if the
                                    // model changed after the dialog opened.
                                    PhoneUtils.call(mMasterModel?.data?.contactMobile ?: "")
                                    mCallDialog?.dismissDialog()
                                }

                        mCallDialog?.showDialog()
                    }
                })

            } else {
                ToastUtils.showShort("当前任务没有联系方式，无法拨打电话")
            }
        }

        tvInvite.setOnClickListener {

            check()
        }
    }

    /**
     * 根据工种获取评分维度
     *
     * @param id 工种 id
     */
    fun getSkills(id: String) {
        // Scans every profession type; a matching id replaces the list contents, and if several
        // match, the last one wins. With no match, the list and adapter keep their previous
        // contents.
        DicUtil.ProfessionType.list()
                .forEach { item ->
                    if (id == item.professionTypeId) {
                        mRatingList.clear()
                        mRatingAdapter?.clear()

                        mRatingList.addAll(item.artisanSkillsDictionariesData)

                        mRatingAdapter?.notifyDataSetChanged()

                        // Passes the dimension count and a failure text to fvRating, so a match
                        // with zero dimensions still reports a count of 0.
                        fvRating.emptyData(mRatingList.size, "获取失败")
                    }
                }
    }

    fun check() {
        Api.newbieGuide(object : XCallBack {
            override fun success(result: String) {
                val guide = GsonUtils.fromJson(result, NewBieGuideModel::class.java)
                // A guide value of 1 means merchant entry is required, so the user is sent to
                // MerchantEnterActivity; any other value goes straight to invite.
                if (guide.data.value != 1) {
                    // 可以直接邀请接单
                    invite()
                } else {

                    // 商家入驻
                    ToastUtils.showShort("请进行商家入驻后进行操作")
                    MerchantEnterActivity.actionStart(this@MasterDetailActivity)

                }
            }

            // A failed guide request does not block the user; it falls through to invite as if no
            // merchant entry were needed.
            override fun fail(reason: String?) {
                // 可以直接邀请接单
                invite()
            }
        })
    }

    /**
     *  前进页面或者邀请接单提示
     */
    fun invite() {
        // Type 1 invites the master to the existing task after confirmation; other types hand the
        // master id to SelectReleaseActivity to pick a task.
        if (mType == 1) {
            if (mInviteDialog == null) mInviteDialog = HintDialog(this)

            mInviteDialog?.setHint("是否邀请该师傅接单？", "")
                    ?.setConfirmText("邀请")
                    ?.tvConfirm
                    ?.setOnClickListener {
                        showLoading()
                        // The request is sent with both ids from the extras; the reply's message
                        // field is shown as a toast.
                        Api.invite(mTaskId, mMasterId, object : XCallBack {
                            override fun success(result: String) {
                                ToastUtils.showShort(GsonUtils.fromJson(result, StringModel::class.java).message)
                                dismissLoading()
                            }

                            override fun fail(reason: String?) {
                                ToastUtils.showShort(reason)
                                dismissLoading()
                            }
                        })
                        // The dialog closes as soon as the request starts; the loading view, not
                        // the dialog, covers the wait.
                        mInviteDialog?.dismissDialog()
                    }
            mInviteDialog?.showDialog()
        } else {
            // 邀请接单
            SelectReleaseActivity.actionStart(this, mMasterId)
        }
    }
}
