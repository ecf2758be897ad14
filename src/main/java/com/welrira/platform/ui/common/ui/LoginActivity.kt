package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.StringModel
import com.welrira.platform.model.UserInfoModel
import com.welrira.platform.model.WechatLoginModel
import com.welrira.platform.model.WechatTokenModel
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.util.Api
import com.welrira.platform.util.CountDownUtil
import com.welrira.platform.util.EventUtil
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录：选择身份后，手机号+验证码登录或微信登录
 */
class LoginActivity : BaseActivity() {

    companion object {
        /**
         * Starts login as a new task with everything under it cleared, so no older screen of the
         * app stays behind it; repeated starts (one per screen on Relogin) end with one login.
         */
        fun actionStart(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    internal var mCountDownUtil: CountDownUtil? = null

    override fun contentLayoutID() = R.layout.activity_login

    override fun getIntentData(extras: Bundle?) = Unit

    override fun initUI() {
        bindTitle("登录")
        // Login is the task root, so there is nothing to go back to.
        SetHideLeftClick()
        mCountDownUtil = CountDownUtil(tvAuthCode, true, 60000, 1000)
        // The last role is kept (e.g. after a Relogin); with none, the client role is picked.
        selectRole(if (Global.role == 2) 2 else 1)
    }

    override fun initCallback() {
        tvDemand.setOnClickListener { selectRole(1) }
        tvMaster.setOnClickListener { selectRole(2) }

        tvAuthCode.setOnClickListener {
            val mobile = etMobile.text.trim().toString()
            if (mobile.isEmpty()) {
                ToastUtils.showShort("请输入手机号码")
                return@setOnClickListener
            }
            showLoading()
            KeyboardUtils.hideSoftInput(this)
            Api.sms(mobile, object : XCallBack {
                override fun success(result: String) {
                    ToastUtils.showShort("发送成功")
                    mCountDownUtil?.start()
                    dismissLoading()
                }

                override fun fail(reason: String?) {
                    ToastUtils.showShort(reason)
                    dismissLoading()
                }
            })
        }

        tvLogin.setOnClickListener {
            val mobile = etMobile.text.trim().toString()
            val smsCode = etCode.text.trim().toString()
            // Both fields are checked here, before any request is sent.
            if (mobile.isEmpty()) {
                ToastUtils.showShort("请输入手机号码")
                return@setOnClickListener
            }
            if (smsCode.isEmpty()) {
                ToastUtils.showShort("请输入验证码")
                return@setOnClickListener
            }
            showLoading()
            Api.mobileLogin(mobile, smsCode, object : XCallBack {
                override fun success(result: String) {
                    getUserInfo(GsonUtils.fromJson(result, StringModel::class.java).data)
                }

                override fun fail(reason: String?) {
                    ToastUtils.showShort(reason)
                    dismissLoading()
                }
            })
        }

        tvWechat.setOnClickListener { WechatActivity.actionStart(it.context, 0, null, null) }
        tvRegister.setOnClickListener { RegisterActivity.actionStart(it.context) }
        tvForgot.setOnClickListener { ForgotPasswordActivity.actionStart(it.context) }
        tvPrivacy.setOnClickListener { PrivacyDealActivity.actionStart(it.context) }
        tvUserDeal.setOnClickListener { DealActivity.actionStart(it.context, 2) }
        tvMasterDeal.setOnClickListener { DealActivity.actionStart(it.context, 3) }
        tvConfig.setOnClickListener { ConfigActivity.actionStart(it.context) }
    }

    /**
     * Api sends Global.role as the login type, so the choice is stored there at once.
     */
    fun selectRole(role: Int) {
        Global.role = role
        tvDemand.isChecked = role == 1
        tvMaster.isChecked = role == 2
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event) {
            is EventUtil.WechatLoginSuccess -> wechatLogin(event.model)
            // The phone was bound and the user signed in there: login is done.
            is EventUtil.BindMobileSuccess -> finish()
        }
    }

    fun wechatLogin(model: WechatTokenModel) {
        showLoading()
        // postWechat hands every answer to success, so the code is checked here.
        Api.wechatLogin(model.openid ?: "", model.accessToken ?: "", object : XCallBack {
            override fun success(result: String) {
                val data = GsonUtils.fromJson(result, WechatLoginModel::class.java)
                when (data.code) {
                    200 -> getUserInfo(data.data?.token ?: "")
                    // 404: this WeChat account has no phone yet, so it is bound first.
                    404 -> {
                        dismissLoading()
                        BindMobileActivity.actionStart(this@LoginActivity, model.openid!!)
                    }
                    else -> {
                        ToastUtils.showShort(data.message)
                        dismissLoading()
                    }
                }
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })
    }

    /**
     * Same steps as BindMobileActivity.getUserInfo: the token is stored first, then the profile,
     * and the session is kept for SplashActivity.
     */
    fun getUserInfo(token: String) {
        SPUtils.getInstance().put("Token", token)
        Api.userInfo(object : XCallBack {
            override fun success(result: String) {
                val data = GsonUtils.fromJson(result, UserInfoModel::class.java)
                Global.real = data.data?.isAudit == 1
                ToastUtils.showShort("登录成功")
                dismissLoading()
                SPUtils.getInstance().put("KeepPassword", true)
                SPUtils.getInstance().put("UserInfo", result)
                SPUtils.getInstance().put("UserRole", Global.role)
                MainActivity.actionStart(this@LoginActivity)
                finish()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })
    }
}
