/*
 * Runs a mission's deposit checkout from the pre-pay screen through the WeChat payment screen. It
 * ends once with a paid order and once with the user backing out. checkout opens PrePayActivity,
 * optionally taps an insurance row, commits, then builds PayActivity from the intent it started
 * and taps pay, returning both screens. WeChat's reply is delivered by DemandSetup.wechatAnswers
 * after that. detail reads the mission straight from the backend, so status and insurance are
 * checked apart from any screen.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import backend.pay
import com.blankj.utilcode.util.GsonUtils
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.idleUntil
import com.welrira.platform.model.PayDetailModel
import com.welrira.platform.ui.common.ui.PayActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup.started
import com.welrira.platform.util.Api
import com.welrira.platform.widget.FeedsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrePayActivityTest {
    /**
     * Fetches and parses the task detail for a mission id, giving status, totalWage and
     * missionInsuranceId.
     */
    private fun detail(mission: String) = GsonUtils.fromJson(Backend.call { Api.taskDetail(mission, it) }, PayDetailModel::class.java).data

    /** The checkout as "去付款" opens it: insurance row [row] (null: none), then the WeChat payment screen, paying. */
    private fun checkout(mission: String, row: Int?): Pair<PrePayActivity, PayActivity> {
        // row is an adapter position in the insurance list, tapped only after at least three rows
        // are bound; null taps nothing. The pay button is tapped only once the price text is
        // filled in.
        PrePayActivity.actionStart(DemandSetup.host(), mission)
        val pre = Robolectric.buildActivity(PrePayActivity::class.java, started(PrePayActivity::class.java)).setup().get()
        val list = pre.findViewById<FeedsView>(R.id.fvInsurance).feedView!!
        // Waiting for position 2 means at least three insurance rows are bound before one is
        // tapped.
        idleUntil { list.findViewHolderForAdapterPosition(2) != null }
        row?.let { list.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        pre.findViewById<TextView>(R.id.tvCommit).performClick()
        val pay = Robolectric.buildActivity(PayActivity::class.java, started(PayActivity::class.java)).setup().get()
        val price = pay.findViewById<TextView>(R.id.tvPrice)
        idleUntil { price.text.isNotEmpty() }
        pay.findViewById<TextView>(R.id.tvPay).performClick()
        return pre to pay
    }

    @Test
    fun payingTheDepositWithInsuranceStartsTheMission() {
        val mission = DemandSetup.mission("13900060004", "13900060014")
        val wage = detail(mission).totalWage
        val (pre, pay) = checkout(mission, 1)
        assertEquals("保险费用：10.0元", pre.findViewById<TextView>(R.id.tvInsurance).text.toString())
        // two rows recycled, each to the other's place: the highlight is where the chosen insurance now is
        val list = pre.findViewById<FeedsView>(R.id.fvInsurance).feedView!!
        // The rows at 1 (the chosen one) and 0 are rebound to each other's position. The holder
        // now showing 0 must have the plain background and the one showing 1 the highlight.
        val rows = listOf(1, 0).map { list.findViewHolderForAdapterPosition(it) as BaseViewHolder }
        list.adapter!!.onBindViewHolder(rows[0], 0)
        list.adapter!!.onBindViewHolder(rows[1], 1)
        assertEquals(listOf(0xFFF2F2F2.toInt(), 0xFFFFEDE4.toInt()),
            rows.map { (it.itemView.findViewById<View>(R.id.llInsurance).background as GradientDrawable).color!!.defaultColor })
        // Amounts are in cents: the wage plus 1000 for the 10.0 insurance, divided by 100.0. For
        // example, a wage of 30000 shows ￥310.0.
        assertEquals("￥" + (wage + 1000) / 100.0, pay.findViewById<TextView>(R.id.tvPrice).text.toString())

        // the billing service: the order marked paid (by the tests alone), then WeChat's answer to the app
        assertTrue(Backend.server.pay(Backend.server.unpaidPrepayId(mission.toInt())))
        // With answer 0, the WeChat entry screen, the payment screen and the pre-pay screen must
        // all be finishing.
        val entry = DemandSetup.wechatAnswers(0)
        assertTrue(entry.isFinishing && pay.isFinishing && pre.isFinishing)
        val paid = detail(mission)
        // status 1 is expected after paying, while the unpaid test keeps 0.
        assertEquals(1, paid.status)
        assertTrue(paid.missionInsuranceId.toString().isNotEmpty())
    }

    @Test
    fun anUnpaidDepositLeavesTheMissionWaiting() {
        val mission = DemandSetup.mission("13900060005", "13900060015")
        val (pre, pay) = checkout(mission, null)
        // the user backs out of WeChat's payment; no notice reaches the backend
        DemandSetup.wechatAnswers(-2)
        // After the cancel, neither screen finishes.
        assertFalse(pay.isFinishing || pre.isFinishing)
        // With no row chosen and nothing paid, status stays 0 and missionInsuranceId empty.
        assertEquals(listOf(0, ""), detail(mission).let { listOf(it.status, it.missionInsuranceId) })
    }
}
