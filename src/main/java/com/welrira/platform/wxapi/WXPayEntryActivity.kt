/*
 * A screen that receives the WeChat payment result. initUI creates a local WechatUtil and shows a
 * loading indicator, then initCallback binds the launching intent to a handler. A payment-type
 * response becomes a toast and a WechatPay event carrying success or failure. After that the
 * loading indicator is dismissed and the screen closes.
 */
package com.welrira.platform.wxapi

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.util.EventUtil
import com.welrira.platform.util.WechatUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : BaseActivity() {
    internal var mWechatUtil: WechatUtil? = null

    override fun initUI() {
        bindTitle("支付订单")
        mWechatUtil = WechatUtil(this)
        showLoading()
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_wx_pay
    }

    override fun getIntentData(extras: Bundle?) {

    }

    override fun initCallback() {
        // This depends on initUI having created mWechatUtil. If it is null, the safe call binds
        // nothing and the loading indicator stays visible.
        mWechatUtil?.bindListener(intent, object : IWXAPIEventHandler {
            override fun onReq(req: BaseReq?) {
                LogUtils.e("查看回调1：$req")
            }

            override fun onResp(result: BaseResp?) {
                LogUtils.e("查看回调2：$result")
                if (result != null) {
                    // Responses of any other type are ignored, which leaves the screen open with
                    // the loading indicator shown.
                    if (result.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                        // Any code other than ERR_OK, a user cancel included, counts as a failure.
                        if (result.errCode != BaseResp.ErrCode.ERR_OK){
                            ToastUtils.showShort("支付失败，请重试")
                            EventUtil.post(EventUtil.WechatPay(false))
                            dismissLoading()
                            finish()
                        } else {
                            ToastUtils.showShort("支付成功")
                            EventUtil.post(EventUtil.WechatPay(true))
                            dismissLoading()
                            finish()
                        }
                    }
                }
            }
        })
    }

    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, WXPayEntryActivity::class.java))
        }
    }
}
