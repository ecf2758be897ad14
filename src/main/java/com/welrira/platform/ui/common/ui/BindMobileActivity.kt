/*
 * Binds a mobile number to the open id passed in the launch intent, then signs the user in. The
 * open id must arrive through actionStart, since getIntentData throws without it. Tapping the code
 * button sends the trimmed number to Api.bindMobileSms and starts the countdown once that
 * succeeds. Tapping bind sends number, code and open id, stores the returned token, then calls
 * getUserInfo, which saves the profile and opens MainActivity. The loading shown on bind stays up
 * across both requests and is dismissed only by a failure or by getUserInfo's success.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.StringModel
import com.welrira.platform.model.UserInfoModel
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.util.Api
import com.welrira.platform.util.CountDownUtil
import com.welrira.platform.util.EventUtil

/**
 * 绑定手机
 */
class BindMobileActivity : BaseActivity() {

    /**
     * Filled only by getIntentData and sent unchanged with every bind request.
     */
    var mOpenId = ""
    internal var mCountDownUtil: CountDownUtil? = null

    companion object {
        fun actionStart(context: Context, openId: String) {
            val intent = Intent(context, BindMobileActivity::class.java)
            intent.putExtra(KEY_OPEN_ID, openId)
            context.startActivity(intent)
        }

        const val KEY_OPEN_ID = "KEY_OPEN_ID"
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_bind_mobile
    }

    override fun getIntentData(extras: Bundle?) {
        // A missing extras bundle or missing key throws, so the activity cannot run without an
        // open id.
        mOpenId = extras?.getString(KEY_OPEN_ID) ?: throw NullPointerException()
    }

    override fun initUI() {
        bindTitle("绑定手机号码")
        // Created here but started only from the SMS success callback.
        mCountDownUtil = CountDownUtil(findViewById(R.id.tvAuthCode), true, 60000, 1000)
    }

    override fun initCallback() {
        findViewById<TextView>(R.id.tvAuthCode).setOnClickListener {
            showLoading()
            KeyboardUtils.hideSoftInput(this)
            // Only whitespace is trimmed; an empty or malformed number is still sent, and any
            // rejection comes back through fail.
            val mobile = findViewById<EditText>(R.id.etMobile).text.trim().toString()
            Api.bindMobileSms(mobile, object : XCallBack {
                override fun success(result: String) {
                    ToastUtils.showShort("发送成功")
                    // Starting only on success means a failed send never triggers the countdown.
                    mCountDownUtil?.start()
                    dismissLoading()
                }

                override fun fail(reason: String?) {
                    ToastUtils.showShort(reason)
                    dismissLoading()
                }
            })
        }

        findViewById<TextView>(R.id.tvBind).setOnClickListener {
            showLoading()
            val mobile = findViewById<EditText>(R.id.etMobile).text.trim().toString()
            val smsCode = findViewById<EditText>(R.id.etCode).text.trim().toString()
            Api.bindMobile(mobile, smsCode, mOpenId, object : XCallBack {
                override fun success(result: String) {
                    ToastUtils.showShort("绑定成功")
                    // The token is read from the data field of the response and saved before the
                    // user info request is made.
                    val data = GsonUtils.fromJson(result, StringModel::class.java)
                    SPUtils.getInstance().put("Token", data.data)
                    // No dismissLoading here; getUserInfo's callbacks end the loading that began
                    // on the bind tap.
                    getUserInfo()
                }

                override fun fail(reason: String?) {
                    ToastUtils.showShort(reason)
                    dismissLoading()
                }
            })
        }
    }

    fun getUserInfo() {
        Api.userInfo(object : XCallBack {
            override fun success(result: String) {
                val data = GsonUtils.fromJson(result, UserInfoModel::class.java)
                // Only an isAudit value of exactly 1 counts; a null data object or any other value
                // gives false.
                Global.real = data.data?.isAudit == 1
                ToastUtils.showShort("登录成功")
                dismissLoading()
                SPUtils.getInstance().put("KeepPassword", true)
                SPUtils.getInstance().put("UserInfo", result)
                SPUtils.getInstance().put("UserRole", Global.role)
                // MainActivity is started and the event is posted before this activity finishes.
                MainActivity.actionStart(this@BindMobileActivity)
                EventUtil.post(EventUtil.BindMobileSuccess())
                this@BindMobileActivity.finish()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })
    }
}
