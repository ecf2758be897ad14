/*
 * Fetches a payment order and hands it to WechatUtil to pay. actionStart packs four extras, and
 * getIntentData unpacks them into fields, which initCallback needs before it runs. Type 0 requests
 * the order through Api.prePay with the insurance value. Type 1 uses Api.exceptional with the
 * price. Either successful response is parsed into mModel and shows the merchant and the amount.
 * The pay button passes mModel's data to WechatUtil, and the result comes back as a WechatPay
 * event.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.PrePayModel
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.util.WechatUtil

class PayActivity : BaseActivity() {

    companion object {

        const val KEY_TYPE = "KEY_TYPE"
        const val KEY_ID = "KEY_ID"
        const val KEY_PRICE = "KEY_PRICE"
        const val KEY_INSURANCE = "KEY_INSURANCE"

        /**
         * All four extras are always sent. Type 0 reads only insurance, and type 1 reads only
         * price.
         */
        fun actionStart(context: Context, type: Int, id: String, price: Int, insurance: Int) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_ID, id)
            intent.putExtra(KEY_PRICE, price)
            intent.putExtra(KEY_INSURANCE, insurance)
            context.startActivity(intent)
        }
    }

    var mType: Int = 0
    var mMissionId: String = ""
    var mPrice: Int = 0
    var mInsurance: Int = 0

    internal var mWechatUtil: WechatUtil? = null
    /**
     * Set only by a successful prePay or exceptional response; the pay button reads its data.
     */
    internal var mModel: PrePayModel? = null

    override fun getIntentData(extras: Bundle?) {
        // An absent int key gives 0 from getInt. KEY_ID must be present, or getString returns null
        // and the !! throws.
        mType = extras?.getInt(KEY_TYPE)!!
        mMissionId = extras?.getString(KEY_ID)!!
        mPrice = extras?.getInt(KEY_PRICE)!!
        mInsurance = extras?.getInt(KEY_INSURANCE)!!

    }

    override fun initUI() {

        bindTitle("支付订单")

        mWechatUtil = WechatUtil(this)
        showLoading()
    }

    override fun initCallback() {

        // A type other than 0 or 1 sends no request, so the loading spinner from initUI stays
        // shown and mModel stays null.
        when (mType) {
            0 -> {
                Api.prePay(mMissionId, mInsurance, object : XCallBack {
                    override fun success(result: String) {
                        mModel = GsonUtils.fromJson(result, PrePayModel::class.java)

                        findViewById<TextView>(R.id.tvMchID).text = "商家号：" + mModel?.data?.mchId
                        // money is divided by 100.0 for display; for example, 1250 shows as ￥12.5.
                        findViewById<TextView>(R.id.tvPrice).text = "￥" +  mModel?.data?.money!! / 100.0

                        dismissLoading()
                    }

                    override fun fail(reason: String?) {
                        ToastUtils.showShort(reason)
                        dismissLoading()
                        // Without an order there is nothing to pay, so the screen closes after the
                        // toast.
                        finish()
                    }
                })
            }
            1 -> {
                Api.exceptional(mMissionId, mPrice, object : XCallBack {
                    override fun success(result: String) {
                        mModel = GsonUtils.fromJson(result, PrePayModel::class.java)

                        findViewById<TextView>(R.id.tvMchID).text = "商家号：" + mModel?.data?.mchId
                        findViewById<TextView>(R.id.tvPrice).text = "￥" +  mModel?.data?.money!! / 100.0

                        dismissLoading()
                    }

                    override fun fail(reason: String?) {
                        ToastUtils.showShort(reason)
                        dismissLoading()
                        finish()
                    }
                })
            }
        }

        findViewById<TextView>(R.id.tvPay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The data passed here comes from the order response, so that request must have
                // succeeded before the tap.
                mWechatUtil?.pay(mModel?.data!!)
            }

        })
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)

        // Only a successful payment posts Finish and closes the screen. A failed one leaves it
        // open so the user can pay again.
        if (event is EventUtil.WechatPay) {
            if (event.status) {
                // Finish is posted for other screens that listen for it, and then this screen
                // closes itself.
                EventUtil.post(EventUtil.Finish())
                finish()
            }
        }
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_wx_pay
    }
}
