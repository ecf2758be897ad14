/*
 * Hands login, share and bind requests to Global.wechatUtil, chosen by a type stored in SPUtils: 0
 * and 2 start a login, and 1 shares a task and closes at once. WeChat results come back as
 * WechatStatus events. For types 0 and 2, ERR_OK exchanges the auth code through Api.wechatToken,
 * and after 2000 ms it posts WechatLoginSuccess or WechatBind. Every other outcome toasts where
 * needed, hides the loading view and finishes.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.TaskDetailModel
import com.welrira.platform.model.WechatTokenModel
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

class WechatActivity : BaseActivity() {

    companion object {
        const val KEY_WX_SHARE_TYPE = "KEY_WX_SHARE_TYPE"
        const val KEY_URL = "KEY_URL"
        const val KEY_TASK_MODEL = "KEY_TASK_MODEL"

        fun actionStart(context: Context, type: Int, url: String?, model: TaskDetailModel?) {
            context.run {
                startActivity(Intent(this, WechatActivity::class.java).apply {
                    // The type is written to preferences rather than the intent, and getIntentData
                    // reads it back, so the last value written is the one used.
                    SPUtils.getInstance().put(KEY_WX_SHARE_TYPE, type)
                    putExtra(KEY_URL, url)
                    // A nullable TaskDetailModel goes in as a Serializable extra, matching the
                    // getSerializable read in getIntentData.
                    putExtra(KEY_TASK_MODEL, model)
                })
            }
        }
    }

    override fun contentLayoutID() = R.layout.activity_wx_login

    /**
     * 0, 1 and 2 pick the flow; any other value matches no branch in initUI.
     */
    internal var mType: Int = 0
    internal var mTaskModel: TaskDetailModel? = null
    internal var mUrl: String = ""

    override fun getIntentData(extras: Bundle?) {
        mType = SPUtils.getInstance().getInt(KEY_WX_SHARE_TYPE)
        // Only the share flow reads extras. A missing URL throws; the model may be null.
        when (mType) {
            1 -> {
                mUrl = extras?.getString(KEY_URL)!!
                mTaskModel = extras?.getSerializable(KEY_TASK_MODEL) as TaskDetailModel?
            }
        }
    }

    override fun initUI() {
        // Loading is shown before the branch, and each result path in onMessageEvent dismisses it.
        showLoading()
        when (mType) {
            0 -> {
                bindTitle("微信登录")
                Global.wechatUtil?.login()
            }
            1 -> {
                bindTitle("微信分享")
                // A missing model, name or demand is shared as empty text. The screen closes
                // right after handing off the share.
                Global.wechatUtil?.share(mUrl, mTaskModel?.data?.name.orEmpty(), mTaskModel?.data?.demand.orEmpty())
                finish()
            }
            2 -> {
                bindTitle("微信绑定")
                // Same login call as type 0; only mType tells the result handler to post
                // WechatBind instead of WechatLoginSuccess.
                Global.wechatUtil?.login()
            }
        }
    }

    override fun initCallback() = Unit

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event) {
            is EventUtil.WechatStatus -> {
                when (event.result.errCode) {
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                        ToastUtils.showShort("拒绝授权，请重试")
                        dismissLoading()
                        finish()
                    }

                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        ToastUtils.showShort("用户取消")
                        dismissLoading()
                        finish()
                    }

                    BaseResp.ErrCode.ERR_OK -> {
                        if (mType == 0 || mType == 2) {
                            // The cast assumes the response comes from the auth request that types
                            // 0 and 2 start.
                            Api.wechatToken((event.result as SendAuth.Resp).code, object : XCallBack {
                                override fun success(result: String) {
                                    // Parsing, the event post and finishing all wait 2000 ms after
                                    // the token call succeeds.
                                    Global.handler?.postDelayed(object : Runnable {
                                        override fun run() {
                                            GsonUtils.fromJson(result, WechatTokenModel::class.java).run {
                                                // mType is checked again because both login and bind
                                                // share this success path.
                                                if (mType == 0)
                                                    EventUtil.post(EventUtil.WechatLoginSuccess(this))
                                                else if (mType == 2)
                                                    EventUtil.post(EventUtil.WechatBind(this))
                                            }
                                            dismissLoading()
                                            finish()
                                        }
                                    }, 2000)
                                }

                                override fun fail(reason: String?) {
                                    ToastUtils.showShort(reason)
                                    dismissLoading()
                                    finish()
                                }
                            })
                        } else {
                            // An ERR_OK for any type other than 0 or 2 just closes the screen.
                            dismissLoading()
                            finish()
                        }
                    }
                    else -> {
                        // Any error code not handled above ends the same way, with a generic
                        // toast.
                        ToastUtils.showShort("微信返回")
                        dismissLoading()
                        finish()
                    }
                }
            }
        }
    }
}
