/*
 * Checks search for both roles. A client searching from the home page finds a master by name, and
 * the master, searching afterwards, finds the client's task by part of its name. The search screen
 * takes its hint from the signed-in role and keeps past words as tags, newest first, across the
 * login switch. Each search opens SearchResultActivity with the word, and its rows open the master
 * or task details. Setup gives the master a searchable name with editInfo and creates the task
 * before any screen opens.
 */
package com.welrira.platform.ui.common.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.base.BaseMainFragment
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.started
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.main.master.TaskDetailActivity
import com.welrira.platform.util.Api
import com.welrira.platform.widget.FeedsView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    /** Types [word] into the search screen and presses the keyboard's search key. */
    private fun search(a: SearchActivity, word: String) {
        a.findViewById<EditText>(R.id.etSearch).setText(word)
        // This plays the keyboard's search key, which is what triggers the search on this screen.
        a.findViewById<EditText>(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** The result screen's first row, once [count] rows are shown. */
    private fun firstRow(result: SearchResultActivity, count: Int): View {
        val list = result.findViewById<FeedsView>(R.id.fvFeeds).feedView!!
        // Waits for both the item count and a bound holder at position 0, since the count can be
        // right before the first row is laid out.
        tick { list.adapter?.itemCount == count && list.findViewHolderForAdapterPosition(0) != null }
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun searchFindsMastersForClientsAndTasksForMastersAndKeepsHistory() {
        Backend.use()
        DemandSetup.dictionaries()
        val master = "13700071001"
        val masterId = DemandSetup.readyMaster(master)
        // The name is set before the client logs in, so the client's search below can find this
        // master by it.
        Backend.call { Api.editInfo("钱搜索", null, 1, master, "", it) }
        Backend.login("13700071002", 1)
        val taskId = DemandSetup.task("搜索测试灯箱")

        // the client, from the home page's search box
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.first { it is BaseMainFragment }.requireView()
        home.findViewById<View>(R.id.tvSearch).performClick()
        var screen = open(SearchActivity::class.java)
        assertEquals("找师傅", screen.findViewById<EditText>(R.id.etSearch).hint.toString())
        // an empty search is refused
        shadowOf(screen).clearNextStartedActivities()
        search(screen, "  ")
        tick { toast() == "请输入您要搜索的内容" }
        assertNull(shadowOf(screen).nextStartedActivity)

        search(screen, "钱搜索")
        var result = open(SearchResultActivity::class.java)
        var row = firstRow(result, 1)
        assertEquals("钱搜索", row.findViewById<TextView>(R.id.tvName).text.toString())
        row.performClick()
        // started skips other screens the app started and returns the MasterDetailActivity intent,
        // which must carry the ready master's id.
        assertEquals(masterId, started(MasterDetailActivity::class.java).getStringExtra(MasterDetailActivity.KEY_MASTER_ID))
        // cancel closes the result and the search screen
        result.findViewById<View>(R.id.tvCancel).performClick()
        tick { result.isFinishing && screen.isFinishing }

        // the history is kept: a tag searches its word again
        Backend.login(master, 2)
        // The main screen from the client's session serves as the context to start search again,
        // now with the master logged in.
        SearchActivity.actionStart(main)
        screen = open(SearchActivity::class.java)
        assertEquals("找任务", screen.findViewById<EditText>(R.id.etSearch).hint.toString())
        val history = screen.findViewById<TagFlowLayout>(R.id.tflSearch)
        assertEquals("钱搜索", (history.getChildAt(0) as TextView).text.toString())
        search(screen, "搜索测试")
        // A new word goes in front of the older ones, e.g. a history of one word becomes the new
        // word followed by that word.
        assertEquals(listOf("搜索测试", "钱搜索"), (0 until history.childCount).map { (history.getChildAt(it) as TextView).text.toString() })
        result = open(SearchResultActivity::class.java)
        row = firstRow(result, 1)
        assertEquals("任务名称：搜索测试灯箱", row.findViewById<TextView>(R.id.tvMasterName).text.toString())
        // pulling the list down searches again and shows the same rows once
        val refresh = result.findViewById<SmartRefreshLayout>(R.id.srlRefresh)
        tick { refresh.state == RefreshState.None }
        // The refresh is asked for only once the layout is idle, and autoRefresh must report that
        // it started one.
        assertTrue(refresh.autoRefresh())
        tick { refresh.state == RefreshState.None }
        // Still one row after the refresh, so the reload replaces the rows instead of appending
        // the same task again.
        row = firstRow(result, 1)
        row.performClick()
        assertEquals(taskId, started(TaskDetailActivity::class.java).getStringExtra(TaskDetailActivity.KEY_ID))
        // Child 1 is now the older word, so tapping its tag starts a new result screen searching
        // that word.
        history.getChildAt(1).performClick()
        assertEquals("钱搜索", started(SearchResultActivity::class.java).getStringExtra(SearchResultActivity.KEY_WORD))
    }
}
