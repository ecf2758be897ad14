/*
 * Lets the user optionally choose insurance for a mission, then hands off to PayActivity.
 * initCallback loads the insurance options once, and that request dismisses the loading shown in
 * initUI on success or failure. A choice comes back as an EventUtil.SelectInsurance event that
 * sets mLevel and mPrice, which the commit button passes on. After payment, an EventUtil.Finish
 * event refreshes the task list and closes the screen.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.InsuranceModel
import com.welrira.platform.model.InsuranceModelData
import com.welrira.platform.ui.common.ui.DealActivity
import com.welrira.platform.ui.common.ui.PayActivity
import com.welrira.platform.ui.common.ui.adapter.InsuranceAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import kotlinx.android.synthetic.main.activity_pre_pay.*

/**
 * 支付预付款：可选保险，然后微信支付
 */
class PrePayActivity : BaseActivity() {

    companion object {
        const val KEY_MISSION_ID = "KEY_MISSION_ID"

        fun actionStart(context: Context, missionId: String) {
            val intent = Intent(context, PrePayActivity::class.java)
            intent.putExtra(KEY_MISSION_ID, missionId)
            context.startActivity(intent)
        }
    }

    var mMissionId = ""

    /**
     * Level 0 buys no insurance, and prePay then leaves insurance_level out.
     */
    var mLevel = 0
    // The insurance fee in hundredths of a yuan, since tvInsurance shows mPrice / 100.0: 1500.0
    // shows as 15.0元. It stays 0.0 until an insurance is selected.
    var mPrice = 0.0
    val mInsuranceList = ArrayList<InsuranceModelData>()
    internal var mInsuranceAdapter: InsuranceAdapter? = null

    override fun contentLayoutID(): Int = R.layout.activity_pre_pay

    override fun getIntentData(extras: Bundle?) {
        // Without a mission id there is nothing to pay for, so a missing extra throws at once.
        mMissionId = extras?.getString(KEY_MISSION_ID) ?: throw NullPointerException()
    }

    override fun initUI() {
        bindTitle("支付预付款")
        mInsuranceAdapter = InsuranceAdapter(this, mInsuranceList)
        fvInsurance.setAdapter(mInsuranceAdapter)
        showLoading()
    }

    override fun initCallback() {
        Api.insuranceConfig(object : XCallBack {
            override fun success(result: String) {
                mInsuranceList.addAll(GsonUtils.fromJson(result, InsuranceModel::class.java).data)
                mInsuranceAdapter?.notifyDataSetChanged()
                fvInsurance.emptyData(mInsuranceList.size, "暂无保险")
                dismissLoading()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                // On failure the reason replaces the empty-state text, and a null reason becomes
                // an empty one.
                fvInsurance.emptyData(mInsuranceList.size, reason ?: "")
                dismissLoading()
            }
        })

        tvDeal.setOnClickListener { DealActivity.actionStart(this, 4) }

        tvCommit.setOnClickListener {
            // mPrice is truncated to whole hundredths, e.g. 1500.9 is sent as 1500. Pressing
            // before any selection sends level 0 and price 0.
            PayActivity.actionStart(it.context, 0, mMissionId, mPrice.toInt(), mLevel)
        }
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event) {
            is EventUtil.SelectInsurance -> {
                mLevel = event.level
                mPrice = event.price
                tvInsurance.text = "保险费用：${mPrice / 100.0}元"
            }
            // 支付成功
            is EventUtil.Finish -> {
                // Posted before finish so that listeners of RefreshMyTaskFeeds reload the task
                // list.
                EventUtil.post(EventUtil.RefreshMyTaskFeeds())
                finish()
            }
        }
    }
}
