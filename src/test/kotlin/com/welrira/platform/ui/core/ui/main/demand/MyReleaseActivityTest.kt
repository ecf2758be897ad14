/*
 * Covers a client's own task list, reached from the home screen's release button. It shows each
 * task's name and state, opens the edit form empty or for one task, stops a task, and leads to the
 * task's applicants. The first test runs list, edit and stop on a single task. In the second, a
 * master applies under his own login, then the client logs back in and follows the applicant to
 * the master detail screen to invite him. Backend.login switches the acting user, so every call
 * after it runs as that user.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.view.View
import android.widget.TextView
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.pagesAfterFailedLoadMore
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.started
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import com.welrira.platform.ui.common.ui.MasterDetailActivity
import com.welrira.platform.util.Api
import com.welrira.platform.widget.FeedsView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyReleaseActivityTest {

    /** The first row of the list of [screen], once shown and [ready]. */
    private fun first(screen: android.app.Activity, ready: (View) -> Boolean = { true }): View {
        val list = screen.findViewById<FeedsView>(R.id.fvFeeds).feedView!!
        // ?.let(ready) == true treats a row that is not yet bound as not ready.
        tick { list.findViewHolderForAdapterPosition(0)?.itemView?.let(ready) == true }
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun myTasksAreListedEditedAndStopped() {
        Backend.login("13900080003", 1)
        DemandSetup.dictionaries()
        DemandSetup.merchant()
        // task returns the new task's id, which is compared below with the edit intent's
        // KEY_TASK_ID.
        val id = DemandSetup.task("橱窗灯箱更换")
        // the home screen's 发布 button, for a client with a merchant entry
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tvRelease).performClick()
        val mine = open(MyReleaseActivity::class.java)
        val row = first(mine)
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(mine.findViewById(R.id.srlRefresh)))
        assertEquals(listOf("任务名称：橱窗灯箱更换", "进行中"), listOf(row.text(R.id.tvRealName), row.text(R.id.tvState)))

        // 新增 opens an empty form, 编辑 this task's
        mine.rightClick!!.performClick()
        // KEY_TYPE 0 is expected for a new task and 1 for an edit. -1 comes back only when the
        // extra is missing.
        assertEquals(0, started(EditReleaseActivity::class.java).getIntExtra(EditReleaseActivity.KEY_TYPE, -1))
        row.findViewById<View>(R.id.tvEdit).performClick()
        val edit = started(EditReleaseActivity::class.java)
        assertEquals(listOf(1, id), listOf(edit.getIntExtra(EditReleaseActivity.KEY_TYPE, -1), edit.getStringExtra(EditReleaseActivity.KEY_TASK_ID)))

        row.findViewById<View>(R.id.tvStop).performClick()
        DemandSetup.confirm("确定停止发布橱窗灯箱更换吗？")
        // the list reloads with the task ended and its actions gone
        val ended = first(mine) { it.text(R.id.tvState) == "已结束" }
        // llRecItem must be GONE once the state reads 已结束.
        assertEquals(View.GONE, ended.findViewById<View>(R.id.llRecItem).visibility)
    }

    @Test
    fun anApplicantIsOpenedFromMyTaskAndInvited() {
        DemandSetup.readyMaster("13900080014")
        Backend.login("13900080004", 1)
        DemandSetup.merchant()
        val id = DemandSetup.task("商场吊顶维修")
        // The master applies under his own login with role 2, and the client then logs back in
        // with role 1 before opening the list.
        Backend.login("13900080014", 2)
        Backend.call { Api.applyTask(id, it) }
        Backend.login("13900080004", 1)
        DemandSetup.dictionaries()
        MyReleaseActivity.actionStart(DemandSetup.host())
        // Waits until the row shows one applicant, then taps it to open ApplyActivity.
        first(open(MyReleaseActivity::class.java)) { it.text(R.id.tvApplyCount) == "1人报名" }.performClick()

        val applicants = open(ApplyActivity::class.java)
        val applicant = first(applicants)
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(applicants.findViewById(R.id.srlRefresh)))
        // The applicant's daily rate is shown with one decimal and the /天 suffix.
        assertEquals(listOf("王师傅", "300.0/天"), listOf(applicant.text(R.id.tvRealName), applicant.text(R.id.tvPerson)))
        applicant.performClick()
        val detail = open(MasterDetailActivity::class.java)
        tick { detail.findViewById<TextView>(R.id.tvName).text == "王师傅" }
        detail.findViewById<View>(R.id.tvInvite).performClick()
        DemandSetup.confirm("是否邀请该师傅接单？")
        tick { toast() == "邀请成功，请等待师傅回复" }
    }
}
