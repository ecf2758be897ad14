/*
 * Covers the actions a client takes on a single order row in MyTaskActivity. These are cancelling
 * an unpaid order, confirming a master's early stop, confirming completion (which pays the
 * master), and rating and then tipping. Each test makes its own client, master and mission through
 * DemandSetup, so no test depends on another's order. Before each tap the test waits for the row's
 * status text, because a reload asked for mid-refresh is dropped and the row would still show its
 * old state. Money results are read from the backend's bill feed and balance, after switching the
 * login where needed.
 */
package com.welrira.platform.ui.common.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.pay
import com.blankj.utilcode.util.GsonUtils
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.model.MasterDetailModel
import com.welrira.platform.model.StringModel
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.core.ui.main.demand.CommentActivity
import com.welrira.platform.ui.core.ui.main.demand.ConfirmPayActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.main.demand.ExceptionalActivity
import com.welrira.platform.util.Api
import com.welrira.platform.widget.FeedsView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.willy.ratingbar.ScaleRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** The client's order actions in MyTaskActivity ("我的订单"), one mission per client. */
@RunWith(RobolectricTestRunner::class)
class MyTaskClientTest {
    /**
     * Read from the device clock once per test instance; passing it to DemandSetup.mission dates
     * the work a day back.
     */
    private val yesterday = LocalDate.now().minusDays(1)

    /**
     * Returns the activity built from the intent that actionStart produced, so the test acts on
     * the screen the app opened.
     */
    private fun orders(): MyTaskActivity {
        MyTaskActivity.actionStart(DemandSetup.host())
        return open(MyTaskActivity::class.java)
    }

    /** The order row once its status reads [status] and the list has settled (a reload asked for mid-refresh is dropped). */
    private fun MyTaskActivity.row(status: String): View {
        val list = findViewById<FeedsView>(R.id.fvFeeds).feedView!!
        val refresh = findViewById<SmartRefreshLayout>(R.id.srlRefresh)
        // Only row 0 is read, since each client has one mission; both the idle state and the
        // status must match, so a row still showing its old status keeps the wait going.
        tick { refresh.state == RefreshState.None && list.findViewHolderForAdapterPosition(0)?.itemView?.text(R.id.tvStatus) == status }
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The actions a row offers: the texts of its shown tags. */
    private fun View.actions() = listOf(R.id.tvTag1, R.id.tvTag2).filter { findViewById<View>(it).visibility == View.VISIBLE }.map { text(it) }

    /** The signed-in user's balance in cents. */
    private fun balance() = GsonUtils.fromJson(Backend.call { Api.balance(it) }, StringModel::class.java).data

    @Test
    fun anUnpaidOrderIsCancelled() {
        DemandSetup.mission("13900080007", "13900080017")
        val a = orders()
        val row = a.row("师傅已接单，未支付预付款")
        // For an unpaid order tvTag1 is pay and tvTag2 is cancel, which is why tvTag2 is tapped
        // next.
        assertEquals(listOf("去付款", "取消订单"), row.actions())
        row.findViewById<View>(R.id.tvTag2).performClick()
        DemandSetup.confirm("确定要取消订单吗？")
        // A cancelled order with nothing paid offers no action, so both tags are hidden.
        assertEquals(listOf<String>(), a.row("订单取消，未支付任何款项").actions())
    }

    @Test
    fun theMastersEarlyTerminationIsConfirmedAndTheDepositRefunded() {
        val mission = DemandSetup.mission("13900080008", "13900080018")
        DemandSetup.paid(mission)
        Backend.login("13900080018", 2)
        Backend.call { Api.masterAheadStop(mission, it) }
        Backend.login("13900080008", 1)
        val a = orders()
        a.row("师傅已提前终止任务，工费将原路返回").findViewById<View>(R.id.tvTag1).performClick()
        DemandSetup.confirm("确定要终止任务吗？")
        a.row("任务已终止，已确认")
        // Page 1 of the client's bill feed is searched as raw JSON text for the refund entry.
        assertTrue(Backend.call { Api.billFeeds(1, it) }.contains("任务终止退款"))
    }

    @Test
    fun confirmingCompletionPaysTheMaster() {
        // worked yesterday and paid: finished now, waiting for the client
        val mission = DemandSetup.mission("13900080009", "13900080019", yesterday)
        DemandSetup.paid(mission)
        val a = orders()
        a.row("已完工，未确定付款").findViewById<View>(R.id.tvTag1).performClick()
        val confirm = open(ConfirmPayActivity::class.java)
        // The confirm screen loads its prices by request, so the wait keys on the actual price
        // before the refund is read.
        tick { confirm.findViewById<TextView>(R.id.tvActualPrice).text == "300.0元" }
        assertEquals("0.0元", confirm.findViewById<TextView>(R.id.tvRefundPrice).text.toString())
        confirm.findViewById<View>(R.id.tvPay).performClick()
        // The payment is made only when this dialog is confirmed; the screen finishes after that.
        DemandSetup.confirm("确认之后，钱直接打到师傅帐号了")
        tick { confirm.isFinishing }
        assertEquals(listOf("评价师傅", "打赏师傅"), a.row("已完工，已确定付款").actions())

        assertTrue(Backend.call { Api.billFeeds(1, it) }.contains("支付预付款：展厅灯光改造"))
        Backend.login("13900080019", 2)
        // his welcome red packet and the wage
        assertEquals("30188", balance())
        assertTrue(Backend.call { Api.billFeeds(1, it) }.contains("任务工资：展厅灯光改造"))
    }

    @Test
    fun theMasterIsRatedAndTippedOnceEach() {
        val mission = DemandSetup.mission("13900080010", "13900080020", yesterday)
        DemandSetup.paid(mission)
        Backend.call { Api.complete(mission, it) }
        val a = orders()
        a.row("已完工，已确定付款").findViewById<View>(R.id.tvTag1).performClick()
        val comment = open(CommentActivity::class.java)
        listOf(R.id.srbTechnology, R.id.srbEfficiency, R.id.srbAttitude).forEach { comment.findViewById<ScaleRatingBar>(it).rating = 5f }
        comment.findViewById<EditText>(R.id.etComment).setText("准时完工")
        comment.findViewById<View>(R.id.tvCommit).performClick()
        tick { comment.isFinishing }
        // After rating, only the tip action is left, yet it stays on tvTag2 while tvTag1 is
        // hidden, which is why the next tap targets tvTag2.
        tick { a.row("已完工，已确定付款").actions() == listOf("打赏师傅") }

        a.row("已完工，已确定付款").findViewById<View>(R.id.tvTag2).performClick()
        val tip = open(ExceptionalActivity::class.java)
        tick { tip.findViewById<TextView>(R.id.tvName).text.startsWith("王师傅") }
        // rb2 picks the amount that the pay screen then shows as ￥10.0.
        tip.findViewById<View>(R.id.rb2).performClick()
        tip.findViewById<View>(R.id.tvCommit).performClick()
        val pay = open(PayActivity::class.java)
        tick { pay.findViewById<TextView>(R.id.tvPrice).text == "￥10.0" }
        pay.findViewById<View>(R.id.tvPay).performClick()
        // the billing service: the order marked paid (by the tests alone), then WeChat's answer to the app
        assertTrue(Backend.server.pay(Backend.server.unpaidPrepayId(mission.toInt())))
        DemandSetup.wechatAnswers(0)
        assertTrue(pay.isFinishing && tip.isFinishing)
        // Once rated and tipped the row offers no action, so each can be done only once.
        tick { a.row("已完工，已确定付款").actions().isEmpty() }

        val master = Backend.server.userId("13900080020").toString()
        val grades = GsonUtils.fromJson(Backend.call { Api.masterDetail(master, it) }, MasterDetailModel::class.java).data.aritsanData
        // The three bars set to 5 in the comment screen come back as skill, efficiency and manner
        // grades, in that order.
        assertEquals(listOf(5, 5, 5), listOf(grades.skillGrade, grades.efficiencyGrade, grades.mannerGrade))
        Backend.login("13900080020", 2)
        // This is 1000 cents above the 30188 the completion test expects for its master: the ￥10.0
        // tip.
        assertEquals("31188", balance())
    }
}
