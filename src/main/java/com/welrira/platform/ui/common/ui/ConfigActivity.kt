/*
 * Lets the user choose the server base address the app talks to. The edit field is filled from the
 * stored "CONFIG_IP" value, or mIP when none is stored. Tapping either preset label or the commit
 * button goes through setConfig, which saves the choice, copies it into Global.baseUrl and closes
 * the screen.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity

class ConfigActivity : BaseActivity() {
    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, ConfigActivity::class.java))
        }
    }

    // 线上
    val mIP = "https://api.example"
    // test
    val mTestIP = "https://test.example"

    override fun getIntentData(extras: Bundle?) {
    }

    override fun initUI() {
        bindTitle("配置")
        val configEt = findViewById<EditText>(R.id.etConfig)
        configEt.setText(SPUtils.getInstance().getString("CONFIG_IP", mIP))
    }

    override fun initCallback() {
        val label1Tv = findViewById<TextView>(R.id.tvLabel1)
        label1Tv.setOnClickListener { setConfig(mIP) }

        val label2Tv = findViewById<TextView>(R.id.tvLabel2)
        label2Tv.setOnClickListener { setConfig(mTestIP) }

        val commitTv = findViewById<TextView>(R.id.tvCommit)
        commitTv.setOnClickListener {
            val configEt = findViewById<EditText>(R.id.etConfig)
            val text = configEt.text.toString()
            // Trimmed so stray spaces typed around the address are not saved into the base URL.
            setConfig(text.trim())
        }
    }

    fun setConfig(url: String) {
        SPUtils.getInstance().put("CONFIG_IP", url)
        // Read back from storage instead of using url directly; since the key was just written,
        // the mIP default applies only if it is absent, so a blank entry becomes an empty base
        // URL.
        Global.baseUrl = SPUtils.getInstance().getString("CONFIG_IP", mIP)
        finish()
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_config
    }

}
