/*
 * Wraps the WeChat open SDK for login, payment and web-page sharing. The API object is created and
 * registered with the app id once, in the constructor, and each request goes out through sendReq.
 * Results come back to the app as intents, which bindListener passes to the given handler. Login
 * and share first check that the WeChat client is installed, and otherwise show a toast after a
 * delay.
 */
package com.welrira.platform.util

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.model.PrePayModelData
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WechatUtil(var mContext: Context) {

    internal var mWechatApi: IWXAPI? = null
    /**
     * The scope asks the user to authorize access to profile information, and the state is echoed
     * back in the auth response.
     */
    internal val WECHAT_SCOPE = "snsapi_userinfo"
    internal val WECHAT_STATE = "wechat_sdk_demo_test"

    init {
        mWechatApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false)
        mWechatApi?.registerApp("YOUR_WECHAT_APP_ID")
    }

    fun bindListener(intent: Intent, listener: IWXAPIEventHandler) {
        mWechatApi?.handleIntent(intent, listener)
    }

    fun login() {
        mWechatApi?.run {
            if (isWXAppInstalled) {
                val req = SendAuth.Req()
                req.scope = WECHAT_SCOPE
                req.state = WECHAT_STATE
                sendReq(req)
            }else {
                // The loading indicator of the screen on top is closed after 500 ms; mContext is
                // the Application when built by Global.
                Global.handler?.postDelayed({
                    ToastUtils.showShort("您的设备未安装微信客户端")
                    (ActivityUtils.getTopActivity() as? BaseActivity)?.dismissLoading()
                }, 500)
            }
        }
    }

    fun pay(data: PrePayModelData) {
        mWechatApi?.run {
            // Fields come straight from the server-issued prepay data; packageValue is the fixed
            // value the SDK expects for app payments.
            val req = PayReq()
            req.appId = "YOUR_WECHAT_APP_ID"
            req.partnerId = data.mchId
            req.prepayId = data.prepayId
            req.packageValue = "Sign=WXPay"
            req.nonceStr = data.nonceStr
            req.timeStamp = data.timestamp
            req.sign = data.sign
            sendReq(req)
        }
    }

    fun share(url: String, title: String, desc: String) {
        mWechatApi?.run {
            if (isWXAppInstalled) {
                val webPage = WXWebpageObject()
                webPage.webpageUrl = url
                val msg = WXMediaMessage(webPage)
                msg.title = title
                msg.description = desc
                // The thumbnail is the launcher icon, read through Global.context rather than
                // mContext.
                val bmp = (ContextCompat.getDrawable(Global.context!!, R.drawable.ic_launcher) as BitmapDrawable).bitmap
                msg.setThumbImage(bmp)

                val req = SendMessageToWX.Req()
                // The transaction string is echoed in the response, which lets the handler tell
                // share replies apart.
                req.transaction = "webpage"
                req.message = msg
                // WXSceneSession sends the page to a single chat rather than to the timeline or
                // favorites.
                req.scene = SendMessageToWX.Req.WXSceneSession
                sendReq(req)
            }else {
                Global.handler?.postDelayed({
                    ToastUtils.showShort("您的设备未安装微信客户端")
                    (ActivityUtils.getTopActivity() as? BaseActivity)?.dismissLoading()
                }, 500)
            }
        }
    }

}
