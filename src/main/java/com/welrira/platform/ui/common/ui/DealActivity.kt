/*
 * Shows one of five fixed agreement texts, chosen by the integer passed through actionStart under
 * KEY_TYPE. getIntentData reads the type, and initUI then uses it to set the title and the string
 * resource for the content view.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity

class DealActivity : BaseActivity() {
    companion object {
        fun actionStart(context: Context, type: Int) {
            val intent = Intent(context, DealActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }

        const val KEY_TYPE = "KEY_TYPE"
    }

    var mType = 0

    override fun getIntentData(extras: Bundle?) {
        // Requires extras, so starting the screen without any throws here; with extras but no
        // KEY_TYPE, getInt returns 0 and the safety notice is shown.
        mType = extras!!.getInt(KEY_TYPE)
    }

    override fun initUI() {
        // Types 0 to 4 each map to a title and a text, for example 3 shows the master_deal string;
        // any other value leaves the title unset and the content view as the layout defines it.
        when (mType) {
            0 -> {
                bindTitle("安全风险告知书")
                val contentTv = findViewById<TextView>(R.id.tvContent)
                contentTv.setText(R.string.safe_deal)
            }
            1 -> {
                bindTitle("商家入驻须知")
                val contentTv = findViewById<TextView>(R.id.tvContent)
                contentTv.setText(R.string.merchant_deal)
            }
            2 -> {
                bindTitle("用户须知")
                val contentTv = findViewById<TextView>(R.id.tvContent)
                contentTv.setText(R.string.user_deal)
            }
            3 -> {
                bindTitle("师傅须知")
                val contentTv = findViewById<TextView>(R.id.tvContent)
                contentTv.setText(R.string.master_deal)
            }
            4 -> {
                bindTitle("保险协议")
                val contentTv = findViewById<TextView>(R.id.tvContent)
                contentTv.setText(R.string.insurance_deal)
            }
        }
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_deal
    }

    override fun initCallback() {
    }
}
