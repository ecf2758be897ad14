/*
 * Registration screen that lets the user pick one of two roles and starts a countdown on the
 * auth-code view. initUI must run before initCallback, because the click listener starts the
 * CountDownUtil that initUI creates. Both views are looked up by ID on each use rather than
 * cached.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.util.CountDownUtil

class RegisterActivity : BaseActivity() {

    companion object {

        fun actionStart(context: Context) {
            val intent = Intent(context, RegisterActivity::class.java)
            context.startActivity(intent)
        }
    }

    internal var mCountDownUtil: CountDownUtil? = null

    override fun getIntentData(extras: Bundle?) {

    }

    override fun initUI() {

        bindTitle("注册")

        // The countdown is attached to tvAuthCode, which is also the view whose click starts it.
        mCountDownUtil = CountDownUtil(findViewById<TextView>(R.id.tvAuthCode), true, 60000, 1000)
    }

    override fun initCallback() {
        // These two listeners work as a pair: after any tap, exactly one of tvMaster and tvDemand
        // is checked. Before the first tap, the state comes from the layout.
        findViewById<CheckedTextView>(R.id.tvMaster).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<CheckedTextView>(R.id.tvMaster).isChecked = true
                findViewById<CheckedTextView>(R.id.tvDemand).isChecked = false
            }

        })

        findViewById<CheckedTextView>(R.id.tvDemand).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<CheckedTextView>(R.id.tvDemand).isChecked = true
                findViewById<CheckedTextView>(R.id.tvMaster).isChecked = false
            }

        })

        findViewById<TextView>(R.id.tvDeal).setOnClickListener {

        }

        findViewById<TextView>(R.id.tvAuthCode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // start is called on every tap; the safe call does nothing if initUI has not yet
                // created the countdown.
                mCountDownUtil?.start()
            }

        })

    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_register
    }

}
