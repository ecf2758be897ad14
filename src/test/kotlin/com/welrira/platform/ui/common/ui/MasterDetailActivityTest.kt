/*
 * Walks a client through inviting a master from the master's detail screen. A ready master is made
 * first, and then the client signs in. The invite button checks for a merchant entry; without one
 * it sends the client to MerchantEnterActivity. Only after DemandSetup.merchant does it open
 * SelectReleaseActivity, which lists the client's tasks that are still published. Tapping a row
 * and confirming the dialog sends the invitation.
 */
package com.welrira.platform.ui.common.ui

import android.widget.TextView
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.pagesAfterFailedLoadMore
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.started
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.main.demand.MerchantEnterActivity
import com.welrira.platform.util.Api
import com.welrira.platform.widget.FeedsView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MasterDetailActivityTest {

    @Test
    fun invitingAMasterToOneOfMyTasksFirstNeedsAMerchantEntry() {
        val masterId = DemandSetup.readyMaster("13900080012")
        Backend.login("13900080002", 1)
        DemandSetup.dictionaries()
        // a master who cannot be found: sharing him does nothing
        MasterDetailActivity.actionStart(DemandSetup.host(), 0, "", "999999")
        val missing = open(MasterDetailActivity::class.java)
        tick { toast() == "师傅不存在" }
        // The !! fails the test if the title bar has no right button for an unknown master.
        missing.rightClick!!.performClick()

        DemandSetup.task("店面招牌翻新")
        // One task stays published and a second is created and then stopped, so the selection list
        // below must hold exactly one entry.
        Backend.call { Api.stopTask(DemandSetup.task("已停止的任务"), it) }
        // as a master card of the lists opens it
        MasterDetailActivity.actionStart(DemandSetup.host(), 0, "", masterId)
        val detail = open(MasterDetailActivity::class.java)
        val invite = detail.findViewById<TextView>(R.id.tvInvite)

        // no merchant entry yet: the client is sent to make one
        invite.performClick()
        tick { toast() == "请进行商家入驻后进行操作" }
        started(MerchantEnterActivity::class.java)

        DemandSetup.merchant()
        invite.performClick()
        val select = open(SelectReleaseActivity::class.java)
        val list = select.findViewById<FeedsView>(R.id.fvFeeds).feedView!!
        tick { list.findViewHolderForAdapterPosition(0) != null }
        // only the tasks still published are offered
        assertEquals(1, select.mMyReleaseList.size)
        // The helper must report page 2 twice, so a load more that fails is asked again for the
        // same page.
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(select.findViewById(R.id.srlRefresh)))
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("任务名称：店面招牌翻新", row.findViewById<TextView>(R.id.tvName).text.toString())
        row.performClick()
        // The invitation is sent only after this dialog is confirmed, not on the row tap alone.
        DemandSetup.confirm("确定邀请该师傅吗？")
        tick { toast() == "邀请成功，请等待师傅回复" }
    }
}
