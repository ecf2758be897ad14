/*
 * Shows the activity_demand_info layout under a fixed title. actionStart launches it without
 * extras, and the screen handles no intent data and sets no callbacks, so the layout is all it
 * presents.
 */
package com.welrira.platform.ui.core.ui.user.demand

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity

class DemandInfoActivity : BaseActivity() {
    override fun contentLayoutID(): Int {
        return R.layout.activity_demand_info
    }

    companion object {

        fun actionStart(
            context: Context
        ) {
            val intent = Intent(context, DemandInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getIntentData(bundle: Bundle?) {

    }

    override fun initUI() {
        bindTitle("基本信息")
    }

    override fun initCallback() {

    }
}
