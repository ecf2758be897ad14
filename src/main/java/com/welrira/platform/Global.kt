/*
 * Holds process-wide state: app context, a main-thread handler, server URLs, role, location and
 * push id. It also reads and clears the signed-in user kept in SharedPreferences. Context, handler
 * and wechatUtil stay null until initialize runs.
 */
package com.welrira.platform

import android.content.Context
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.welrira.platform.model.UserInfoModel
import com.welrira.platform.model.UserInfoModelData
import com.welrira.platform.util.WechatUtil

object Global {
    var context: Context? = null
    var handler: android.os.Handler? = null

    internal var wechatUtil: WechatUtil? = null
    var baseUrl="https://platform.example"
    // 微信换取access_token的地址，SP "CONFIG_WECHAT_TOKEN_URL" 可改指别处
    var wechatTokenUrl="https://api.weixin.qq.com/sns/oauth2/access_token"
    var username: String = ""
    var role: Int = -1
    internal  var lng :Double=0.0
    internal  var lat :Double=0.0
    var real :Boolean=false
    var mJPushId:String=""

    fun initialize(context: Context) {
        this.context = context
        handler = android.os.Handler(Looper.getMainLooper())
        wechatUtil=WechatUtil(context)
        // A saved CONFIG_IP value replaces the built-in base URL; without one the default stays.
        baseUrl=SPUtils.getInstance().getString("CONFIG_IP",baseUrl)
        wechatTokenUrl=SPUtils.getInstance().getString("CONFIG_WECHAT_TOKEN_URL",wechatTokenUrl)
    }

    fun getUserInfo(): UserInfoModelData? {
        try {
            val model = GsonUtils.fromJson(
                SPUtils.getInstance().getString("UserInfo"),
                UserInfoModel::class.java
            )
            // Returns the parsed model's data, or null when parsing yields nothing or throws.
            if (model != null) return model.data
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
    fun clearUserInfo() {
        // Logs out locally: resets role, drops the push alias, removes stored token, user info and
        // role, and clears KeepPassword.
        role = -1
        JPushInterface.deleteAlias(context, 15)
        SPUtils.getInstance().remove("Token")
        SPUtils.getInstance().remove("UserInfo")
        SPUtils.getInstance().remove("UserRole")
        SPUtils.getInstance().put("KeepPassword",false)
    }
}
