/*
 * Waits 2000 ms on Global.handler, then sends the user on to MainActivity or LoginActivity and
 * finishes either way. Only when the KeepPassword flag is set does it fetch user info first. On
 * success it saves the raw JSON under UserInfo, sets Global.real and Global.role, and opens the
 * main screen. Any failure goes to login.
 */
package com.welrira.platform.ui.common.ui

import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.UserInfoModel
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.util.Api

class SplashActivity : BaseActivity() {
    override fun contentLayoutID() = R.layout.activity_splash
    override fun getIntentData(extras: Bundle?) = Unit

    override fun initUI() {
        SetHideTitileBar()
    }

    override fun initCallback() {
        Global.handler?.postDelayed(object : Runnable {
            override fun run() {
                // SPUtils returns false for a missing key, so a first launch goes straight to
                // login.
                if (SPUtils.getInstance().getBoolean("KeepPassword"))
                    Api.userInfo(object : XCallBack {
                        override fun success(result: String) {
                            GsonUtils.fromJson(result, UserInfoModel::class.java).run {
                                SPUtils.getInstance().put("UserInfo", result)
                                // True only when isAudit equals 1; a null data or any other value
                                // gives false.
                                Global.real = (data?.isAudit == 1)
                                // The role comes from the stored preference, not from this
                                // response.
                                Global.role = SPUtils.getInstance().getInt("UserRole")
                                MainActivity.actionStart(this@SplashActivity)
                                finish()
                            }
                        }

                        override fun fail(reason: String?) {
                            LoginActivity.actionStart(this@SplashActivity)
                            finish()
                        }
                    })
                else {
                    LoginActivity.actionStart(this@SplashActivity)
                    finish()
                }
            }
        }, 2000)
    }
}
