/*
 * A screen that receives WeChat SDK callbacks. initCallback passes the launching intent and a
 * handler to the shared Global.wechatUtil. The handler forwards any response as a WechatStatus
 * event and closes the screen.
 */
package com.welrira.platform.wxapi

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.LogUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.util.EventUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : BaseActivity() {

    override fun initUI() {
        bindTitle("微信返回")
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_wx_login
    }

    override fun getIntentData(extras: Bundle?) {

    }

    override fun initCallback() {
        // If Global.wechatUtil is null, no handler is bound, so nothing closes this activity
        // automatically.
        Global.wechatUtil?.bindListener(intent, object : IWXAPIEventHandler {
            override fun onReq(req: BaseReq?) {
                LogUtils.e("走了微信状态1")
                finish()
            }

            override fun onResp(result: BaseResp?) {
                LogUtils.e("走了微信状态2")
                // Receivers of WechatStatus get the raw response, because its error code is not
                // checked here.
                EventUtil.post(EventUtil.WechatStatus(result!!))
                finish()
            }
        })
    }

    /**
     * A later intent delivered here is only logged and is not passed to bindListener.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.e("走了微信状态3")
    }

    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, WXEntryActivity::class.java))
        }
    }
}
