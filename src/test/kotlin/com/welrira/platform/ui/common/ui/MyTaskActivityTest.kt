/*
 * Builds four orders for one client, each with its own master, in four states: unpaid, working,
 * ended early and rated, and ended early and unrated. It then checks which orders MyTaskActivity
 * lists under the all tab and under each status tab. The shows lambda waits on both the mission
 * ids and the refresh state, so each tab is tapped only after the previous list has settled. The
 * test also checks that a recycled row hides or shows its policy line for the order bound to it,
 * and that a row opens MasterOrderDetailActivity with type 0.
 */
package com.welrira.platform.ui.common.ui

import android.view.View
import android.view.ViewGroup
import com.flyco.tablayout.CommonTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.pagesAfterFailedLoadMore
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.started
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.main.master.MasterSetup
import com.welrira.platform.ui.core.ui.message.MasterOrderDetailActivity
import com.welrira.platform.util.Api
import com.welrira.platform.widget.FeedsView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyTaskActivityTest {

    @Test
    fun eachTabListsTheCallersOrdersOfItsStatusAndARowOpensTheOrder() {
        Backend.use()
        DemandSetup.dictionaries()
        val client = "13700074000"
        // the client's orders, each with another master: unpaid, working, ended early (rated or not)
        val (unpaid, working, rated, unrated) = (1..4).map { DemandSetup.mission(client, "1370007400$it") }
        listOf(working, rated, unrated).forEach { DemandSetup.paid(it) }
        // Each early end is filed by the order's master and then by the client, switching the
        // login between them; i + 3 rebuilds the master's number, e.g. i = 0 gives 13700074003 for
        // rated.
        for ((i, id) in listOf(rated, unrated).withIndex()) {
            Backend.login("1370007400${i + 3}", 2)
            Backend.call { Api.masterAheadStop(id, it) }
            Backend.login(client, 1)
            Backend.call { Api.demandAheadStop(id, it) }
        }
        Backend.call { Api.commentMaster(rated, "好", "5", "5", "5", it) }

        MyTaskActivity.actionStart(DemandSetup.host())
        val orders = Robolectric.buildActivity(MyTaskActivity::class.java, started(MyTaskActivity::class.java)).setup().get()
        val tabs = orders.findViewById<CommonTabLayout>(R.id.ctlCategory).getChildAt(0) as ViewGroup
        val refresh = orders.findViewById<SmartRefreshLayout>(R.id.srlRefresh)
        // the list, once shown and done refreshing (a tab tapped while the list still refreshes is not heard)
        val shows = { missions: List<String> -> tick { orders.mMyTaskList.map { it.missionId } == missions && refresh.state == RefreshState.None } }
        // The all tab shows the orders in reverse order of creation, so unrated, made last, comes
        // first.
        shows(listOf(unrated, rated, working, unpaid))
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(refresh))
        // the unpaid order's row (no policy number yet) recycled for the working one, which has its line
        val rows = orders.findViewById<FeedsView>(R.id.fvFeeds).feedView!!
        val unpaidRow = MasterSetup.item(rows, 3).let { rows.getChildViewHolder(it) as BaseViewHolder }
        assertEquals(View.GONE, unpaidRow.itemView.findViewById<View>(R.id.tvOrderNum).visibility)
        // Rebinding the view first bound for position 3 (unpaid, line hidden) with position 2
        // (working) checks that the adapter sets tvOrderNum visible again instead of keeping GONE.
        rows.adapter!!.onBindViewHolder(unpaidRow, 2)
        assertEquals(View.VISIBLE, unpaidRow.itemView.findViewById<View>(R.id.tvOrderNum).visibility)
        // 待付款, 进行中, 已完成, 待评价
        val expected = listOf(listOf(unpaid), listOf(working), listOf(unrated, rated), listOf(unrated))
        for ((tab, missions) in expected.withIndex()) {
            // Child 0 is the all tab already shown, so the status tabs start at child 1.
            tabs.getChildAt(tab + 1).performClick()
            shows(missions)
        }

        val list = orders.findViewById<FeedsView>(R.id.fvFeeds).feedView!!
        tick { list.findViewHolderForAdapterPosition(0) != null }
        // After the loop the last tab is active, so row 0 is the unrated order, opened below with
        // type 0.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = started(MasterOrderDetailActivity::class.java)
        assertEquals(unrated, detail.getStringExtra(MasterOrderDetailActivity.KEY_ID))
        assertEquals(0, detail.getIntExtra(MasterOrderDetailActivity.KEY_TYPE, -1))
    }
}
