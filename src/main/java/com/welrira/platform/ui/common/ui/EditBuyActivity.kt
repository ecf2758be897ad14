/*
 * Collects the quantity, contact name, mobile number and address for buying the goods whose id
 * arrives under KEY_ID, then submits them with Api.goodsBuy. A loading indicator covers the
 * request. Success shows a confirmation toast and closes the screen, while failure shows the
 * reason and keeps the form open for another try.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.util.Api

class EditBuyActivity : BaseActivity() {
    companion object {
        fun actionStart(context: Context, id: String) {
            val intent = Intent(context, EditBuyActivity::class.java)
            intent.putExtra(KEY_ID, id)
            context.startActivity(intent)
        }

        const val KEY_ID = "KEY_ID"
    }

    /**
     * Stays empty if the screen is started without extras, and is then sent as the empty string.
     */
    var mGoodsId: String = ""

    override fun getIntentData(extras: Bundle?) {
        if (extras != null) {
            mGoodsId = extras.getString(KEY_ID, "")
        }
    }

    override fun initUI() {
        bindTitle("填写购买信息")
    }

    override fun initCallback() {
        val commitTv = findViewById<TextView>(R.id.tvCommit)
        commitTv.setOnClickListener {
            val countEt = findViewById<EditText>(R.id.etCount)
            // Every field is trimmed and sent as text without local checks, so an empty quantity
            // reaches the request as the empty string.
            val count = countEt.text.toString().trim()

            val contactEt = findViewById<EditText>(R.id.etContact)
            val contact = contactEt.text.toString().trim()

            val mobileEt = findViewById<EditText>(R.id.etMobile)
            val mobile = mobileEt.text.toString().trim()

            val addressEt = findViewById<EditText>(R.id.etAddress)
            val address = addressEt.text.toString().trim()

            showLoading()
            Api.goodsBuy(mGoodsId, contact, mobile, address, count, object : XCallBack {
                override fun success(result: String) {
                    ToastUtils.showShort("提交成功，稍后服务专员将联系您")
                    // Dismissed in both callbacks, so the indicator is cleared whichever way the
                    // request ends.
                    dismissLoading()
                    finish()
                }

                override fun fail(reason: String?) {
                    ToastUtils.showShort(reason)
                    dismissLoading()
                }

            })
        }
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_edit_buy
    }
}
