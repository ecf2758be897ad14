/*
 * Tests the master's task search screen, whose tabs are FindTaskListFragment pages, one per task
 * type. The first test seeds a type "1" and a type "2" task and checks that each tab lists only
 * its own type. It likes a row once, then tries to like it again. It also lets a tab's reply
 * arrive after the tab was removed. The second test applies through the row's agreement dialog,
 * retries, and checks the client's applicant list. open builds the activity from the intent
 * actionStart started.
 */
package com.welrira.platform.ui.core.ui.main.master

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.flyco.tablayout.SlidingTabLayout
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.idleUntil
import com.welrira.platform.pagesAfterFailedLoadMore
import com.welrira.platform.settle
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import com.welrira.platform.ui.core.ui.main.demand.ApplyActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.main.master.fragment.FindTaskListFragment
import com.welrira.platform.util.Api
import com.welrira.platform.widget.DealDialog
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FindTaskActivityTest {

    /**
     * Starts FindTaskActivity through actionStart and builds it with that intent, so each test
     * sees a launched screen.
     */
    private fun open(): FindTaskActivity {
        FindTaskActivity.actionStart(DemandSetup.host())
        return Robolectric.buildActivity(FindTaskActivity::class.java, DemandSetup.started(FindTaskActivity::class.java)).setup().get()
    }

    @Test
    fun eachTabListsTheTasksOfItsTypeAndARowCanBeLiked() {
        Backend.use()
        DemandSetup.dictionaries()
        val day = LocalDate.now().toString()
        DemandSetup.readyMaster("13900090031")
        Backend.login("13900090032", 1)
        DemandSetup.task("楼顶大字安装")
        // Released directly as type "2" so the second tab has a task. The task from
        // DemandSetup.task is expected on tab 0, which lists only type "1".
        Backend.call {
            Api.release(null, "办公室吊顶", "2", "330106", "文三路", 120.16, 30.28, "木工师傅", "", day, day, day, "", it)
        }
        Backend.login("13900090031", 2)
        val a = open()
        // Page i is the fragment behind tab i.
        fun page(i: Int) = a.mFragmentList[i] as FindTaskListFragment
        idleUntil { page(0).mTaskList.any { it.name == "楼顶大字安装" } }
        assertTrue(page(0).mTaskList.all { it.type == "1" })
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(page(0).requireView().findViewById(R.id.srlRefresh)))

        // 装修工程
        (a.findViewById<SlidingTabLayout>(R.id.stlSwitch).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        idleUntil { page(1).mTaskList.any { it.name == "办公室吊顶" } }
        assertTrue(page(1).mTaskList.all { it.type == "2" })
        val i = page(1).mTaskList.indexOfFirst { it.name == "办公室吊顶" }
        val row = MasterSetup.row(page(1).requireView().findViewById(R.id.fvFeeds), i)
        assertEquals("工程类型：装修工程", row.findViewById<TextView>(R.id.tvType).text.toString())
        val likes = row.findViewById<TextView>(R.id.tvLikeCount)
        likes.performClick()
        // The like count updates on the same row view.
        idleUntil { likes.text == "1人点赞" }
        // once only
        likes.performClick()
        idleUntil { toast() == "您已经赞过了" }
        // A second like is refused and the count stays at one.
        assertEquals("1人点赞", likes.text.toString())

        // the tab left while its request is out: the answer comes after its view is gone
        val left = page(1)
        // The fragment is removed before getFeeds(true), so the reply arrives with no view. settle
        // runs that reply, and the test passes only if nothing throws.
        a.supportFragmentManager.beginTransaction().remove(left).commitNow()
        left.getFeeds(true)
        settle()
    }

    @Test
    fun applyingFromARowTakesTheTickedAgreementAndReachesTheClient() {
        Backend.use()
        DemandSetup.dictionaries()
        DemandSetup.readyMaster("13900090033")
        Backend.login("13900090034", 1)
        val taskId = DemandSetup.task("展台搭建")
        Backend.login("13900090033", 2)
        val page = open().mFragmentList[0] as FindTaskListFragment
        idleUntil { page.mTaskList.any { it.name == "展台搭建" } }
        val row = MasterSetup.row(page.requireView().findViewById(R.id.fvFeeds), page.mTaskList.indexOfFirst { it.name == "展台搭建" })
        // Taps the row's apply button and waits for the DealDialog to show, then returns it. The
        // retry reuses this helper.
        fun apply(): DealDialog {
            row.findViewById<View>(R.id.tvCheckRealName).performClick()
            idleUntil { (ShadowDialog.getLatestDialog() as? DealDialog)?.isShowing == true }
            return ShadowDialog.getLatestDialog() as DealDialog
        }
        val dialog = apply()
        assertEquals("确定要报名展台搭建吗?", dialog.findViewById<TextView>(R.id.tvContent1).text.toString())
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        // Confirming without the agreement ticked only shows a toast and keeps the dialog open.
        idleUntil { toast() == "请同意并勾选师傅协议" }
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.cbDeal).performClick()
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        // Once cbDeal is ticked, confirming applies and closes the dialog.
        idleUntil { toast() == "报名成功" && !dialog.isShowing }
        // a second time the server refuses
        apply().findViewById<View>(R.id.tvConfirm).performClick()
        idleUntil { toast() == "您已报名过该工程" }

        // the client's applicants
        Backend.login("13900090034", 1)
        ApplyActivity.actionStart(DemandSetup.host(), taskId)
        val applicants = Robolectric.buildActivity(ApplyActivity::class.java, DemandSetup.started(ApplyActivity::class.java)).setup().get()
        val applicant = MasterSetup.row(applicants.findViewById(R.id.fvFeeds), 0)
        assertEquals("王师傅", applicant.findViewById<TextView>(R.id.tvRealName).text.toString())
        // Only one applicant, though the master applied twice.
        assertEquals(1, applicants.mApplyList.size)
    }
}
