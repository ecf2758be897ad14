/*
 * Drives a master's answers to two invitations from the same client. One is refused through a
 * confirm dialog, which closes the detail and leads to the master's task list. The other is
 * accepted through a DealDialog that needs its agreement box ticked, and it yields one order in
 * that list. Both invitations are then reopened to check that they show their answered status with
 * the buttons hidden.
 */
package com.welrira.platform.ui.core.ui.message

import android.view.View
import android.widget.TextView
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import com.welrira.platform.ui.common.ui.MyTaskActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.main.master.MasterSetup
import com.welrira.platform.util.Api
import com.welrira.platform.widget.DealDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MasterOrderDetailActivityTest {

    /** The invitation's detail as the message about it opens it. */
    private fun invitation(id: String): MasterOrderDetailActivity {
        // The wait on 未接单 holds until the detail has loaded, so buttons are tapped only on a
        // filled screen.
        MasterOrderDetailActivity.actionStart(DemandSetup.host(), 1, id)
        val a = open(MasterOrderDetailActivity::class.java)
        tick { a.findViewById<TextView>(R.id.tvStatus).text == "未接单" }
        return a
    }


    @Test
    fun anInvitationIsRefusedOrAgreedToUnderTheMasterAgreement() {
        Backend.use()
        DemandSetup.dictionaries()
        val masterId = DemandSetup.readyMaster("13900090051")
        Backend.login("13900090052", 1)
        // MasterSetup.data reads the data field of the invite reply. That field is the invitation
        // id that each detail is opened with.
        val first = MasterSetup.data(Backend.call { Api.invite(DemandSetup.task("店招更换"), masterId, it) })
        val second = MasterSetup.data(Backend.call { Api.invite(DemandSetup.task("灯箱维修"), masterId, it) })
        Backend.login("13900090051", 2)

        val refuse = invitation(first)
        // the wage in yuan, as the order view shows it
        assertEquals("300.0/天", refuse.findViewById<TextView>(R.id.tvWorkPrice).text.toString())
        refuse.findViewById<View>(R.id.tvRefuse).performClick()
        DemandSetup.confirm("确定要拒绝邀请吗？")
        // The refusal leads to MyTaskActivity, which is opened here before the refused detail is
        // checked as finishing.
        open(MyTaskActivity::class.java)
        assertTrue(refuse.isFinishing)
        assertEquals("已拒绝", toast())

        val agree = invitation(second)
        agree.findViewById<View>(R.id.tvAgree).performClick()
        tick { (ShadowDialog.getLatestDialog() as? DealDialog)?.isShowing == true }
        val deal = ShadowDialog.getLatestDialog() as DealDialog
        assertEquals("同意工作邀请", deal.findViewById<TextView>(R.id.tvContent1).text.toString())
        deal.findViewById<View>(R.id.tvConfirm).performClick()
        // The first confirm, made unticked, only raises the toast. The dialog stays open for the
        // tick and a second confirm.
        tick { toast() == "请同意并勾选师傅协议" }
        deal.findViewById<View>(R.id.cbDeal).performClick()
        deal.findViewById<View>(R.id.tvConfirm).performClick()
        // the order made of it, among his orders
        val orders = open(MyTaskActivity::class.java)
        assertEquals("已接受", toast())
        val row = MasterSetup.row(orders.findViewById(R.id.fvFeeds), 0)
        assertEquals("已接单，等待支付预付款", row.findViewById<TextView>(R.id.tvStatus).text.toString())
        // Only one order exists, because the refused invitation made none.
        assertEquals(1, orders.mMyTaskList.size)

        // answered invitations show their answer, without the buttons
        for ((id, status) in listOf(first to "已拒绝", second to "已接单")) {
            MasterOrderDetailActivity.actionStart(DemandSetup.host(), 1, id)
            val a = open(MasterOrderDetailActivity::class.java)
            // 已接单 is the accepted invitation's own status. The order row in the task list shows
            // the longer status about waiting for the prepayment.
            tick { a.findViewById<TextView>(R.id.tvStatus).text == status }
            assertEquals(View.GONE, a.findViewById<View>(R.id.tvAgree).visibility)
        }
    }
}
