/*
 * Shows the forgot-password layout under its title. It reads no intent data and attaches no
 * listeners, so the screen only displays R.layout.activity_forgot_password.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity

class ForgotPasswordActivity: BaseActivity() {
    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, ForgotPasswordActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getIntentData(extras: Bundle?) {

    }

    override fun initUI() {
        bindTitle("忘记密码")
    }

    override fun initCallback() {

    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_forgot_password
    }
}
