/*
 * Drives the withdrawal screen end to end against the in-test Backend, for a user holding only the
 * welcome red packet. A first request for more than the balance is stopped by the WeChat binding
 * dialog. Binding goes through WechatActivity, and the app then retries the same amount, which the
 * server refuses for want of balance. Withdrawing everything then succeeds. Last, the server's
 * balance and newest bill are checked.
 */
package com.welrira.platform.ui.core.ui.user.master

import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.model.BillFeedsModel
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.wechatAgrees
import com.welrira.platform.ui.common.ui.WechatActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.main.master.MasterSetup
import com.welrira.platform.util.Api
import com.welrira.platform.widget.HintDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WithdrawalActivityTest {

    @Test
    fun aWithdrawalBindsWechatFirstAndStaysWithinTheBalance() {
        // Role 2 is the one the push test logs masters in with.
        Backend.login("13900090071", 2)
        val a = Robolectric.buildActivity(WithdrawalActivity::class.java,
            MasterSetup.fromMine(R.id.tvWithdrawal, WithdrawalActivity::class.java)).setup().get()
        // the welcome red packet
        val balance = a.findViewById<TextView>(R.id.tvBalance)
        // The balance loads asynchronously, so the test waits for the 1.88 of the welcome red
        // packet before typing.
        tick { balance.text == "1.88" }
        // 5 is more than 1.88, so once WeChat is bound the retried request must fail on the
        // balance.
        DemandSetup.type(a, R.id.etAmount to "5")
        a.findViewById<View>(R.id.tvCommit).performClick()
        // no WeChat bound yet: binding is offered
        tick { (ShadowDialog.getLatestDialog() as? HintDialog)?.isShowing == true }
        assertEquals("尚未绑定微信", toast())
        // The WeChat package is put on the device before confirming, so the binding can go on to
        // WechatActivity.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        // open returns the WechatActivity just started, and wechatAgrees plays the user agreeing
        // with that code; the bind is done once that screen finishes.
        val wechat = open(WechatActivity::class.java)
        wechatAgrees("wx-code-withdrawal")
        tick { wechat.isFinishing }
        // bound, the withdrawal is tried again: more than the balance
        tick { toast() == "余额不足" }

        // tvAll puts the whole balance, 1.88, into the amount, so this submit is within the
        // balance.
        a.findViewById<TextView>(R.id.tvAll).performClick()
        a.findViewById<View>(R.id.tvCommit).performClick()
        tick { a.isFinishing }
        assertEquals("您已成功提交提现申请，请等待系统审核，一般为1-2个工作日", toast())
        // Read back from the server, not from the screen, so a stale label cannot pass.
        assertEquals("0", MasterSetup.data(Backend.call { Api.balance(it) }))
        // list[0] of page 1 is taken as the newest bill.
        val bill = GsonUtils.fromJson(Backend.call { Api.billFeeds(1, it) }, BillFeedsModel::class.java).data.list[0]
        assertEquals(listOf("expenditure", "提现到微信"), listOf(bill.type, bill.explain))
        // The bill records 188.0 for the 1.88 shown, so the ledger counts a hundred times finer
        // than the balance text.
        assertEquals(188.0, bill.amount, 0.0)
    }
}
