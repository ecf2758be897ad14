/*
 * Follows a master through the message tab of MainActivity. It checks the unread badge, opening a
 * message in CommonTextActivity, the read mark after closing it, and a payment notice whose tag
 * leads to MyTaskActivity. The server's unread count, from Api.messageCount, checks the read mark
 * on the backend, while the list rows check it on screen. tick and started come from
 * LoginActivityTest's companion.
 */
package com.welrira.platform.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.flyco.tablayout.CommonTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.model.StringModel
import com.welrira.platform.ui.common.ui.CommonTextActivity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.started
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.MyTaskActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.message.MessageFragment
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.widget.FeedsView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * The unread count as the server reports it: the data field of messageCount's answer.
     */
    private fun unread() = GsonUtils.fromJson(Backend.call { Api.messageCount(it) }, StringModel::class.java).data

    @Test
    fun theMessagesTabOpensAMessageAndMarksItRead() {
        val mobile = "13700010007"
        Backend.login(mobile, 2)
        // a personal message besides the welcome red packet: the staff approved the real name
        Backend.call { Api.realName("张三", "30", mobile, "杭州市西湖区", "uploads/a.png", "uploads/b.png", "", "", it) }
        // Approving the real name on the server gives this master a second message, so the badge
        // is expected to read "2". check stops the test if the server answers false.
        check(Backend.server.auditRealName(mobile, true))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<CommonTabLayout>(R.id.ctlMain)
        // the unread count on the message tab
        tick { tabs.getMsgView(2).visibility == View.VISIBLE && tabs.getMsgView(2).text == "2" }
        (tabs.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        // Clicking the third tab shows the MessageFragment. It is ready once both messages are in
        // its list.
        tick { main.supportFragmentManager.fragments.any { it is MessageFragment && it.mMessageList.size == 2 } }
        val messages = main.supportFragmentManager.fragments.first { it is MessageFragment } as MessageFragment
        val list = messages.requireView().findViewById<FeedsView>(R.id.fvFeeds).feedView!!
        // The RecyclerView binds rows only after layout, so the first holder can be null until the
        // looper has run.
        tick { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("实名认证已通过", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        // A visible ivRed marks an unread message.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.ivRed).visibility)

        row.performClick()
        // The detail is built from the intent the row click started, so it carries what the row
        // passed.
        val detail = Robolectric.buildActivity(CommonTextActivity::class.java, started(CommonTextActivity::class.java)).setup()
        tick { detail.get().findViewById<TextView>(R.id.tvTitle).text.toString() == "实名认证已通过" }
        // Opening the detail marks the message read on the server, so the count drops from 2 to 1.
        assertEquals("1", unread())
        // closing the detail reloads the list, read now
        detail.pause().stop().destroy()
        // After the detail is destroyed, the list reloads: the first row's isRead becomes 1 and
        // its red dot becomes INVISIBLE, not GONE.
        tick {
            messages.mMessageList.firstOrNull()?.isRead == 1 &&
                list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.ivRed)?.visibility == View.INVISIBLE
        }

        // another master, his deposit paid: that notice leads to his orders
        DemandSetup.paid(DemandSetup.mission("13700010008", "13700010009"))
        // The session switches to the master of the paid mission while the same MessageFragment
        // stays shown. Its list is therefore reloaded by posting RefreshMessageFeeds rather than
        // by reopening the screen.
        Backend.login("13700010009", 2)
        val refresh = messages.requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
        // Waits until the list is idle before posting the reload.
        tick { refresh.state == RefreshState.None }
        EventUtil.post(EventUtil.RefreshMessageFeeds())
        val paid = { list.findViewHolderForAdapterPosition(0)?.itemView }
        tick { paid()?.findViewById<TextView>(R.id.tvTitle)?.text == "商家已支付预付款" }
        // The paid notice shows tvTag1, and clicking it must start MyTaskActivity, which started
        // checks.
        assertEquals(View.VISIBLE, paid()!!.findViewById<View>(R.id.tvTag1).visibility)
        paid()!!.findViewById<View>(R.id.tvTag1).performClick()
        started(MyTaskActivity::class.java)
    }
}
