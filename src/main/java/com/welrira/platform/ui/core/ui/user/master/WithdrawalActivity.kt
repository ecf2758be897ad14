/*
 * Handles a withdrawal of the user's balance. The screen loads the balance and shows it divided by
 * 100, checks the typed amount, and submits that amount multiplied by 100 after a one-second
 * delay. If the request fails because WeChat is not bound, a dialog leads to WechatActivity. The
 * WechatBind event that comes back then binds the openid and runs withdrawal() again.
 */
package com.welrira.platform.ui.core.ui.user.master

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.StringModel
import com.welrira.platform.util.Api
import com.welrira.platform.util.DoubleUtil
import com.welrira.platform.util.EventUtil
import com.welrira.platform.util.StringHandleUtil
import com.welrira.platform.ui.common.ui.WechatActivity
import com.welrira.platform.widget.HintDialog

class WithdrawalActivity : BaseActivity() {

    override fun contentLayoutID(): Int {
        return R.layout.activity_withdrawal
    }

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, WithdrawalActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created on the first unbound-WeChat failure and reused after that. Its confirm listener is
     * set again on each such failure.
     */
    var mHintDialog: HintDialog? = null
    override fun getIntentData(bundle: Bundle?) {

    }

    override fun initUI() {
        bindTitle("我要提现")
        // The loading indicator stays visible until Api.balance in initCallback succeeds or fails.
        showLoading()
    }

    override fun initCallback() {
        Api.balance(object : XCallBack {
            override fun success(result: String) {
                val balance = GsonUtils.fromJson(result, StringModel::class.java)
                // The balance arrives as a number string in hundredths. For example, "1250" is
                // shown as 12.5.
                findViewById<TextView>(R.id.tvBalance).text = (balance.data.toDouble() / 100f).toString()
                dismissLoading()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
                // If the balance can't be loaded, the screen closes instead of allowing a
                // withdrawal.
                finish()
            }

        })

        findViewById<TextView>(R.id.tvAll).setOnClickListener {
            // Copies the shown text, so before the balance loads the field gets whatever tvBalance
            // holds in the layout.
            findViewById<EditText>(R.id.etAmount).setText(findViewById<TextView>(R.id.tvBalance).text.toString())
        }

        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            // Compares the trimmed text, so only the exact string "0" is rejected here. The
            // numeric check happens in withdrawal().
            if (findViewById<EditText>(R.id.etAmount).text.toString().trim() == "0") {
                ToastUtils.showShort("提现金额不能为0元")
            } else {
                if (findViewById<EditText>(R.id.etAmount).text.toString().trim() == "") {
                    ToastUtils.showShort("提现金额不能空")
                } else {
                    withdrawal()
                }
            }
        }

    }

    /**
     * Receives the result of the WeChat flow started from the hint dialog. event.model.openid must
     * be non-null, or the !! throws.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        if (event is EventUtil.WechatBind) {
            showLoading()
            Api.bindWX(event.model.openid!!, object : XCallBack {
                override fun success(result: String) {
                    ToastUtils.showShort("绑定成功")
                    dismissLoading()
                    // After binding succeeds, the withdrawal runs again 200 ms later with the
                    // amount still in etAmount.
                    Global.handler?.postDelayed({
                        withdrawal()
                    }, 200)

                }
                override fun fail(reason: String?) {
                    ToastUtils.showShort(reason)
                    dismissLoading()
                }
            })


        }
    }

    fun withdrawal(){
        // Non-numeric input gets a toast, and no request is sent.
        if (StringHandleUtil.isNumber(findViewById<EditText>(R.id.etAmount).text.toString().trim())) {
            showLoading()
            // Scales the amount to the same hundredths as the balance. For example, 12.5 becomes
            // 1250.0, which is sent as its Double string.
            val cash = DoubleUtil.mul(findViewById<EditText>(R.id.etAmount).text.toString().trim().toDouble() ,100.0)

            Global.handler?.postDelayed({
                        Api.withdrawal(cash.toString(), object : XCallBack {
                            override fun success(result: String) {
                                ToastUtils.showLong("您已成功提交提现申请，请等待系统审核，一般为1-2个工作日")
                                dismissLoading()
                                finish()
                            }
                            override fun fail(reason: String?) {
                                ToastUtils.showShort(reason)
                                dismissLoading()
                                // Only this exact failure message brings up the binding prompt.
                                // Other failures just show the reason.
                                if (reason?.equals("尚未绑定微信") == true){
                                    if (mHintDialog == null){
                                        mHintDialog = HintDialog(this@WithdrawalActivity)
                                    }
                                    mHintDialog?.setHint("提现需要先绑定微信，是否进行绑定？","")?.tvConfirm?.setOnClickListener {
                                        // Passes 2 and two null arguments. The bind result comes
                                        // back through onMessageEvent.
                                        WechatActivity.actionStart(it.context,2,null,null)
                                        mHintDialog?.dismissDialog()
                                    }
                                    mHintDialog?.showDialog()
                                }
                            }
                        })
                    }, 1000)


        } else {
            ToastUtils.showShort("请输入正确的提现金额")

        }
    }
}
