package com.welrira.platform

import backend.Server
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.StringModel
import com.welrira.platform.model.UserInfoModel
import com.welrira.platform.util.Api

/** The backend stand-in (stubs/server) for the tests: one server per test JVM, the app pointed at it. */
object Backend {
    val server: Server by lazy { Server.start(0) }

    /** Points the app at the server, as the config screen's CONFIG_IP does, and WeChat's token exchange too. */
    fun use(): Server {
        SPUtils.getInstance().put("CONFIG_IP", server.baseUrl())
        Global.baseUrl = server.baseUrl()
        SPUtils.getInstance().put("CONFIG_WECHAT_TOKEN_URL", server.wechatTokenUrl())
        Global.wechatTokenUrl = server.wechatTokenUrl()
        return server
    }

    /**
     * A signed-in session of [role] (1 client, 2 master) for [mobile], made through the app's own Api calls and
     * stored as the login screens store it (SP Token, UserInfo, KeepPassword, UserRole; Global.role, Global.real).
     */
    fun login(mobile: String, role: Int): UserInfoModel {
        use()
        Global.role = role
        call { Api.sms(mobile, it) }
        val token = GsonUtils.fromJson(call { Api.mobileLogin(mobile, server.smsCode(mobile), it) }, StringModel::class.java).data
        SPUtils.getInstance().put("Token", token)
        val info = call { Api.userInfo(it) }
        val model = GsonUtils.fromJson(info, UserInfoModel::class.java)
        Global.real = model.data?.isAudit == 1
        SPUtils.getInstance().put("KeepPassword", true)
        SPUtils.getInstance().put("UserInfo", info)
        SPUtils.getInstance().put("UserRole", role)
        return model
    }

    /** Runs one Api call and returns its success body; fails the test with the reason otherwise. */
    fun call(request: (XCallBack) -> Unit): String {
        var body: String? = null
        var failure: String? = null
        request(object : XCallBack {
            override fun success(result: String) { body = result }
            override fun fail(reason: String?) { failure = reason ?: "fail" }
        })
        idleUntil { body != null || failure != null }
        check(failure == null) { "request failed: $failure" }
        return body!!
    }
}
