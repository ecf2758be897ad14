/*
 * Shows the payment breakdown for one mission and lets the user confirm it. The mission id arrives
 * through the launching intent and is read in getIntentData before initCallback uses it for both
 * server calls. initCallback fetches the task detail, parses it into PayDetailModel and fills the
 * text views, dividing each money field by 100 for display. Tapping pay opens a reusable hint
 * dialog whose confirm button calls Api.complete. On success it posts a task-feed refresh event
 * and closes the screen.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.PayDetailModel
import com.welrira.platform.model.StringModel
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.widget.HintDialog

class ConfirmPayActivity : BaseActivity() {

    var mMissionId = ""

    companion object {
        const val KEY_ID = "KEY_ID"
        /**
         * Builds the intent with the mission id under KEY_ID, which is the extra getIntentData
         * reads, so other launchers must use the same key.
         */
        fun actionStart(context: Context, id: String) {
            val intent = Intent(context, ConfirmPayActivity::class.java).apply {
                putExtra(KEY_ID, id)
            }
            context.startActivity(intent)
        }
    }

    override fun getIntentData(extras: Bundle?) {
        // A missing bundle or id throws at once instead of defaulting, so the later API calls
        // never run with the empty initial value.
        mMissionId = extras?.getString(KEY_ID) ?: throw NullPointerException()
    }

    override fun contentLayoutID(): Int = R.layout.activity_confirm_pay

    override fun initUI() {
        bindTitle("确认付款")
    }

    override fun initCallback() {
        Api.taskDetail(mMissionId, object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, PayDetailModel::class.java)
                findViewById<TextView>(R.id.tvName).text = model.data.artisanData.nickname
                findViewById<TextView>(R.id.tvId).text = "用户ID：${model.data.artisanData.userId}"
                // Amounts come as integers in hundredths and are shown as decimals: a dailyWage of
                // 15050 becomes 15050 / 100.0 = 150.5, displayed as 150.5/天.
                findViewById<TextView>(R.id.tvMasterPrice).text = "${model.data.dailyWage / 100.0}/天"
                findViewById<TextView>(R.id.tvDeadline).text = "任务期限：${model.data.missionActualDeadline}天"
                findViewById<TextView>(R.id.tvDate).text = "任务时间：${model.data.missionStartAt} ~ ${model.data.missionEndAt}"
                findViewById<TextView>(R.id.tvWorkPrice).text = "${model.data.actualTotalWage / 100.0}元"

                findViewById<TextView>(R.id.tvActualDay).text = "${model.data.missionActualDeadline}天"
                findViewById<TextView>(R.id.tvActualPrice).text = "${model.data.actualPaymentAmount / 100.0}元"
                findViewById<TextView>(R.id.tvRefundPrice).text = "${model.data.refundAmount / 100.0}元"
                dismissLoading()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })

        findViewById<TextView>(R.id.tvPay).setOnClickListener {
            // The dialog is built on the first tap and reused on every later tap.
            if (mHintDialog == null) {
                mHintDialog = HintDialog(this@ConfirmPayActivity)
            }
            // The confirm listener is assigned again on each tap, replacing the one from the
            // previous tap rather than stacking.
            mHintDialog?.setHint("确认之后，钱直接打到师傅帐号了", "")?.tvConfirm?.setOnClickListener {
                mHintDialog?.dismissDialog()
                showLoading()
                // Completes the mission using the same id that loaded the details above.
                Api.complete(mMissionId, object : XCallBack {
                    override fun success(result: String) {
                        val model = GsonUtils.fromJson(result, StringModel::class.java)
                        // The refresh event is posted before finish() so that it is sent even
                        // though this screen then closes.
                        EventUtil.post(EventUtil.RefreshMyTaskFeeds())
                        ToastUtils.showShort(model.message)
                        dismissLoading()
                        finish()
                    }

                    // On failure the screen stays open, so the pay button can be tapped again.
                    override fun fail(reason: String?) {
                        ToastUtils.showShort(reason)
                        dismissLoading()
                    }

                })
            }

            mHintDialog?.showDialog()
        }
    }

    /**
     * Kotlin member order does not matter, so the click handler above can use this field. It stays
     * null until the first pay tap.
     */
    internal var mHintDialog: HintDialog? = null
}
