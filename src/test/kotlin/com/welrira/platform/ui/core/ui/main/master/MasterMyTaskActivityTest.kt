/*
 * Checks MasterMyTaskActivity for a logged-in master. Its list starts with mock rows, the last of
 * which has an empty title, and a refresh leaves the adapter at 11 items with no toast. The
 * pull-down's getFeeds(true) is called directly, and then a fixed number of ticks gives the reply
 * time to arrive before the rows are counted.
 */
package com.welrira.platform.ui.core.ui.main.master

import android.widget.TextView
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.pagesAfterFailedLoadMore
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import com.welrira.platform.widget.FeedsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The placeholder order list as written: eleven mock rows, which the orders it asks for leave as they are. */
@RunWith(RobolectricTestRunner::class)
class MasterMyTaskActivityTest {

    @Test
    fun theMockRowsStayAfterTheOrdersAnswer() {
        Backend.login("13900090111", 2)
        val a = Robolectric.buildActivity(MasterMyTaskActivity::class.java).setup().get()
        val feed = a.findViewById<FeedsView>(R.id.fvFeeds)
        // MasterSetup.row reaches position 10, the eleventh mock row.
        assertEquals("", MasterSetup.row(feed, 10).findViewById<TextView>(R.id.tvTitle).text.toString())
        // what its pull-down runs
        a.getFeeds(true)
        // tick stops when ticks reaches 20, a fixed wait, because no list change is expected that
        // could end it sooner.
        var ticks = 0
        tick { ++ticks == 20 }
        assertNull(toast())
        // Still eleven rows after the answer.
        assertEquals(11, feed.feedView!!.adapter!!.itemCount)
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(a.findViewById(R.id.srlRefresh)))
    }
}
