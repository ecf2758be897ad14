/*
 * Shows the detail screen for one order (type 0) or one work invitation (type 1), looked up by id
 * through Api, and fills the same header, price, time, address and distance views from either
 * response. initUI picks the loader from the extras read in getIntentData, and the loading
 * indicator it shows is dismissed by that loader's success or fail callback. The call button dials
 * whichever phone number the last loaded response stored in mMobile. For invitations, the refuse
 * and agree buttons send a response with status 2 or 1, then open MyTaskActivity and close this
 * screen.
 */
package com.welrira.platform.ui.core.ui.message

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.PermissionCallBack
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.InvitationDetailModel
import com.welrira.platform.model.PayDetailModel
import com.welrira.platform.ui.common.ui.MyTaskActivity
import com.welrira.platform.util.Api
import com.welrira.platform.util.DoubleUtil
import com.welrira.platform.util.GlideUtil
import com.welrira.platform.util.PermissionCustomUtil
import com.welrira.platform.widget.CircleImageView
import com.welrira.platform.widget.DealDialog
import com.welrira.platform.widget.HintDialog

class MasterOrderDetailActivity : BaseActivity() {
    /**
     * Set from KEY_TYPE; 0 runs taskDetail and hides the reply buttons and status, 1 runs
     * invitationDetail and shows them.
     */
    var mType = 0
    var mMissionId = ""
    /**
     * Written only by the two detail callbacks: the merchant tel when merchantData is present,
     * otherwise the client contact_mobile.
     */
    var mMobile: String = ""
    override fun getIntentData(extras: Bundle?) {
        // Extras and KEY_ID must both be present or these non-null assertions throw; a missing
        // KEY_TYPE reads as 0, which opens order mode.
        mType = extras!!.getInt(KEY_TYPE)
        mMissionId = extras.getString(KEY_ID)!!
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_master_order_detail
    }

    override fun initUI() {
        // Paired with dismissLoading in the success and fail callbacks of whichever loader runs
        // below.
        showLoading()
        if (mType == 0) {
            bindTitle("订单详情")
            findViewById<TextView>(R.id.tvRefuse).visibility = View.GONE
            findViewById<TextView>(R.id.tvAgree).visibility = View.GONE
            // The status label is hidden only for orders; for invitations invitationDetail fills
            // it from the response status.
            findViewById<TextView>(R.id.tvStatus).visibility = View.GONE
            taskDetail()
        } else if (mType == 1) {
            bindTitle("邀请详情")
            findViewById<TextView>(R.id.tvRefuse).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAgree).visibility = View.VISIBLE
            invitationDetail()
        }
    }

    override fun initCallback() {
        findViewById<TextView>(R.id.tvCall).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dial dialog is built only after the phone permission group is granted
                // through PermissionCustomUtil.
                PermissionCustomUtil.call(Manifest.permission_group.PHONE,
                        object : PermissionCallBack {
                            override fun success() {
                                // The dialog is created once and reused on later taps, so its hint
                                // is re-set each time to show the current mMobile.
                                if (mCallDialog == null) {
                                    mCallDialog = HintDialog(v.context)
                                }
                                mCallDialog?.setHint("拨打电话：$mMobile", "")
                                        ?.setConfirmText("拨打")
                                        ?.tvConfirm?.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                PhoneUtils.call(mMobile)
                                                if (mCallDialog != null) {
                                                    mCallDialog!!.dismissDialog()
                                                }
                                            }
                                        })

                                mCallDialog?.showDialog()
                            }
                        })
            }
        })
    }

    fun taskDetail() {
        Api.taskDetail(mMissionId, object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson<PayDetailModel>(result, PayDetailModel::class.java)
                // Merchant data takes priority over client data; if both are null the header keeps
                // its layout defaults and mMobile is not changed.
                if (model.data.merchantData != null) {
                    GlideUtil.loadPlatform(model.data.merchantData.icon, findViewById<CircleImageView>(R.id.ivAvatar))
                    findViewById<TextView>(R.id.tvName).text = model.data.merchantData.name
                    findViewById<TextView>(R.id.tvMerchantInfo).text = model.data.merchantData.tel
                    findViewById<TextView>(R.id.tvInfo).text = model.data.merchantData.address
                    mMobile = model.data.merchantData.tel
                } else if (model.data.clientData != null) {
                    GlideUtil.loadPlatform(model.data.clientData.avatar, findViewById<CircleImageView>(R.id.ivAvatar))
                    findViewById<TextView>(R.id.tvName).text = model.data.clientData.nickname
                    findViewById<TextView>(R.id.tvMerchantInfo).text = model.data.clientData.contact_mobile
                    // Client data has no address, so the info line is hidden rather than left with
                    // stale text.
                    findViewById<TextView>(R.id.tvInfo).visibility = View.GONE
                    mMobile = model.data.clientData.contact_mobile
                }
                // dailyWage is divided by 100 before display, so a value of 35000 shows as
                // "350.0/天".
                findViewById<TextView>(R.id.tvWorkPrice).text = "${model.data.dailyWage.toDouble() / 100}/天"
                findViewById<TextView>(R.id.tvDeadline).text = model.data.missionDeadline.toString() + "天"
                findViewById<TextView>(R.id.tvTime).text = model.data.missionStartAt + " ~ " + model.data.missionEndAt
                findViewById<TextView>(R.id.tvCreateTime).text = model.data.createdAt
                findViewById<TextView>(R.id.tvDescribe).text = model.data.missionContent
                findViewById<TextView>(R.id.tvAddress).text = model.data.workplaceDescribe

                // calculateLineDistance gives the straight-line distance in metres between the
                // point in Global.lat/Global.lng and the task coordinates, and the division by
                // 1000 turns it into kilometres.
                val here = DPoint(Global.lat, Global.lng)
                val taskPoint = DPoint(model.data.latitude, model.data.longitude)
                val distance = DoubleUtil.div(CoordinateConverter.calculateLineDistance(here, taskPoint), 1000.0, 1)
                findViewById<TextView>(R.id.tvDistance).text = "$distance km"
                dismissLoading()
            }

            // On failure the server reason is toasted and the views keep whatever they held
            // before.
            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })
    }

    /**
     * Fills the same views as taskDetail, but from the invitation response, and also wires the
     * refuse and agree buttons.
     */
    fun invitationDetail() {
        Api.invitationDetail(mMissionId, object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson<InvitationDetailModel>(result, InvitationDetailModel::class.java)
                if (model.data.merchantData != null) {
                    GlideUtil.loadPlatform(model.data.merchantData.icon, findViewById<CircleImageView>(R.id.ivAvatar))
                    findViewById<TextView>(R.id.tvName).text = model.data.merchantData.name
                    findViewById<TextView>(R.id.tvMerchantInfo).text = model.data.merchantData.tel
                    findViewById<TextView>(R.id.tvInfo).text = model.data.merchantData.address
                    mMobile = model.data.merchantData.tel
                } else if (model.data.clientData != null) {
                    GlideUtil.loadPlatform(model.data.clientData.avatar, findViewById<CircleImageView>(R.id.ivAvatar))
                    findViewById<TextView>(R.id.tvName).text = model.data.clientData.nickname
                    findViewById<TextView>(R.id.tvMerchantInfo).text = model.data.clientData.contact_mobile
                    findViewById<TextView>(R.id.tvInfo).visibility = View.GONE
                    mMobile = model.data.clientData.contact_mobile
                }

                // Status 1 (accepted) and 2 (refused) hide both reply buttons and colour the
                // label; any other value counts as pending and shows them again.
                when (model.data.status) {
                    1 -> {
                        findViewById<TextView>(R.id. tvStatus).text = "已接单"
                        findViewById<TextView>(R.id. tvStatus).setTextColor(ContextCompat.getColor(this@MasterOrderDetailActivity, R.color.colorPrimaryDark))
                        findViewById<TextView>(R.id. tvRefuse).visibility = View.GONE
                        findViewById<TextView>(R.id. tvAgree).visibility = View.GONE
                    }
                    2 -> {
                        findViewById<TextView>(R.id. tvStatus).text = "已拒绝"
                        findViewById<TextView>(R.id. tvStatus).setTextColor(ContextCompat.getColor(this@MasterOrderDetailActivity, R.color.red))
                        findViewById<TextView>(R.id. tvRefuse).visibility = View.GONE
                        findViewById<TextView>(R.id. tvAgree).visibility = View.GONE
                    }
                    else -> {
                        findViewById<TextView>(R.id. tvStatus).text = "未接单"
                        findViewById<TextView>(R.id. tvStatus).setTextColor(ContextCompat.getColor(this@MasterOrderDetailActivity, R.color.hint_text))
                        findViewById<TextView>(R.id. tvRefuse).visibility = View.VISIBLE
                        findViewById<TextView>(R.id. tvAgree).visibility = View.VISIBLE
                    }
                }
                findViewById<TextView>(R.id.tvWorkPrice).text = "${model.data.dailyWage.toDouble() / 100}/天"
                // Invitations use the actual deadline, the employment start and end, and the
                // location and text of the nested publishedTaskData instead of the mission fields
                // used for orders.
                findViewById<TextView>(R.id.tvDeadline).text = model.data.missionActualDeadline.toString() + "天"
                findViewById<TextView>(R.id.tvTime).text = model.data.employStartAt + " ~ " + model.data.employEndAt
                findViewById<TextView>(R.id.tvCreateTime).text = model.data.createdAt
                findViewById<TextView>(R.id.tvDescribe).text = model.data.publishedTaskData.introduction
                findViewById<TextView>(R.id.tvAddress).text = model.data.publishedTaskData.detailedAddress


                val here = DPoint(Global.lat, Global.lng)
                val taskPoint = DPoint(model.data.publishedTaskData.latitude, model.data.publishedTaskData.longitude)
                val distance = DoubleUtil.div(CoordinateConverter.calculateLineDistance(here, taskPoint), 1000.0, 1)
                findViewById<TextView>(R.id.tvDistance).text = "$distance km"
                dismissLoading()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })

        // These listeners are attached when the request starts, not after it returns, so the
        // buttons already work while the response is still loading.
        findViewById<TextView>(R.id.tvRefuse).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mHintDialog == null) {
                    mHintDialog = HintDialog(v.context)
                }
                // Confirming sends status 2 for this mission id and closes the dialog; the screen
                // itself closes only when response succeeds.
                mHintDialog?.setHint("确定要拒绝邀请吗？", "")?.tvConfirm?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        response(mMissionId, 2)
                        if (mHintDialog != null) {
                            mHintDialog!!.dismissDialog()
                        }
                    }
                })

                mHintDialog?.showDialog()
            }
        })

        findViewById<TextView>(R.id.tvAgree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mDealDialog == null) {
                    mDealDialog = DealDialog(v.context)
                }
                // Like the refuse dialog, this one is created once and its confirm listener is
                // replaced on each tap.
                mDealDialog?.setHint("同意工作邀请", "完工后请提醒用户确认，连续工作时请切换至“停止接单”状态")?.tvConfirm?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Acceptance is sent only when the dialog's checkbox is ticked; otherwise
                        // a toast asks the user to accept the worker agreement and the dialog
                        // stays open.
                        if (mDealDialog!!.isCheck()) {
                            response(mMissionId, 1)
                            if (mDealDialog != null) {
                                mDealDialog!!.dismissDialog()
                            }
                        } else {
                            ToastUtils.showShort("请同意并勾选师傅协议")
                        }
                    }
                })

                mDealDialog?.showDialog()
            }
        })
    }

    /**
     * Sends status 1 (accept) or 2 (refuse) for the given id, with its own loading indicator.
     */
    fun response(id: String, status: Int) {
        showLoading()
        Api.response(id, status, object : XCallBack {
            override fun success(result: String) {
                if (status == 1) {
                    ToastUtils.showShort("已接受")
                } else if (status == 2) {
                    ToastUtils.showShort("已拒绝")
                }
                dismissLoading()
                // On success the task list opens and this activity finishes, so Back does not
                // return to the answered invitation; on failure the user stays here and can try
                // again.
                MyTaskActivity.actionStart(this@MasterOrderDetailActivity)
                finish()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })
    }

    companion object {
        /**
         * Unlike KEY_ID this is not const, but both are used only as extra keys shared by
         * actionStart and getIntentData.
         */
        val KEY_TYPE = "KEY_TYPE"
        const val KEY_ID = "KEY_ID"

        /**
         * @param type 0 订单  1邀请
         */
        fun actionStart(context: Context, type: Int, id: String) {
            val intent = Intent(context, MasterOrderDetailActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_ID, id)
            context.startActivity(intent)
        }
    }

    /**
     * The three dialogs are created on first use and kept for the life of the activity, so later
     * taps reuse the same instance.
     */
    internal var mHintDialog: HintDialog? = null
    internal var mDealDialog: DealDialog? = null
    internal var mCallDialog: HintDialog? = null
}
