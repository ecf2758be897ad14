/*
 * Sets up two missions for one client and master pair: one done and one working. The working
 * mission comes from an invitation the master accepts. Backend.login switches user between the
 * client's role 1 and the master's role 2. The master's order list then drives navigation, early
 * termination and the rating screen. Rows are found by mission id through the row helper, because
 * the list's order is not set by the test. After the comment is submitted, the test waits for the
 * list itself to show the client as rated.
 */
package com.welrira.platform.ui.core.ui.main.master

import android.view.View
import android.widget.TextView
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import com.welrira.platform.ui.common.ui.MyTaskActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.util.Api
import com.zhy.view.flowlayout.TagFlowLayout
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Working an order from 我的订单: navigating to it, ending it early, rating the client once it is done. */
@RunWith(RobolectricTestRunner::class)
class CommentActivityTest {

    @Test
    fun aPaidOrderIsEndedEarlyAndADoneOneRatesTheClient() {
        Backend.use()
        DemandSetup.dictionaries()
        val (client, master) = "13900090062" to "13900090061"
        // done: its work day was yesterday, the deposit paid, the client confirming
        val done = DemandSetup.mission(client, master, LocalDate.now().minusDays(1))
        DemandSetup.paid(done)
        Backend.call { Api.complete(done, it) }
        // working: invited to another task today, the deposit paid
        val invitation = MasterSetup.data(Backend.call { Api.invite(DemandSetup.task("招牌拆装"), "${Backend.server.userId(master)}", it) })
        Backend.login(master, 2)
        val working = MasterSetup.data(Backend.call { Api.response(invitation, 1, it) })
        Backend.login(client, 1)
        DemandSetup.paid(working)
        Backend.login(master, 2)
        MyTaskActivity.actionStart(DemandSetup.host())
        val orders = open(MyTaskActivity::class.java)
        // Waits until both missions are listed, then returns the row for the given mission id.
        fun row(mission: String): View {
            tick { orders.mMyTaskList.size == 2 }
            return MasterSetup.row(orders.findViewById(R.id.fvFeeds), orders.mMyTaskList.indexOfFirst { it.missionId == mission })
        }
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

        val route = MasterSetup.navigate(row(working).findViewById(R.id.tvTag1))
        // navigate returns the URI handed to the map app, and its dlat, dlon and dname must be the
        // task's place.
        assertEquals(listOf("30.28", "120.16", "西湖文化广场"), listOf("dlat", "dlon", "dname").map(route::getQueryParameter))
        assertEquals("终止任务", row(working).text(R.id.tvTag2))
        row(working).findViewById<View>(R.id.tvTag2).performClick()
        DemandSetup.confirm("确定要终止任务吗？")
        // status 4 is what the ended mission must carry in the list.
        tick { toast() == "任务已终止，工费将退回给商家" && orders.mMyTaskList.any { it.missionId == working && it.status == 4 } }
        assertEquals("任务已终止，工费已退回给商家", row(working).text(R.id.tvStatus))

        assertEquals("立即评价", row(done).text(R.id.tvTag1))
        row(done).findViewById<View>(R.id.tvTag1).performClick()
        val comment = open(CommentActivity::class.java)
        val tags = comment.findViewById<TagFlowLayout>(R.id.tflEvaluation)
        assertEquals(listOf("中国好老板", "平易近人", "要求苛刻"), (0..2).map { (tags.getChildAt(it) as TextView).text.toString() })
        tags.getChildAt(0).performClick()
        tags.getChildAt(1).performClick()
        // selectedList holds the positions of the two tapped tags.
        assertEquals(setOf(0, 1), tags.selectedList)
        comment.findViewById<TextView>(R.id.tvComment).text = "结款爽快"
        comment.findViewById<View>(R.id.tvCommit).performClick()
        tick { comment.isFinishing }
        assertEquals("评价成功", toast())
        // rated: the list shows it without the button
        tick { orders.mMyTaskList.any { it.missionId == done && it.evalutionClientDataCount == 1 } }
        assertEquals(View.GONE, row(done).findViewById<View>(R.id.tvTag1).visibility)
    }
}
