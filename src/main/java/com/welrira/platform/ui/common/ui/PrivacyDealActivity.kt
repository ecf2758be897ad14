/*
 * Static screen showing the privacy terms and user agreement from its layout; it reads no extras
 * and wires no callbacks, so actionStart only needs to start it.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity

class PrivacyDealActivity : BaseActivity() {

    companion object {

        fun actionStart(context: Context) {
            val intent = Intent(context, PrivacyDealActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getIntentData(extras: Bundle?) {

    }

    override fun initUI() {
        bindTitle("隐私条款及用户协议")
    }

    override fun initCallback() {

    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_privacy_deal
    }

}
