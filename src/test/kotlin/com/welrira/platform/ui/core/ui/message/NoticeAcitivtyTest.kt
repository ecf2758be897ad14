/*
 * Follows a system notice from the message tab's unread count to its text and back. The tab shows
 * three unread notices, and the list marks the first notice with a red dot. Opening that notice
 * and then destroying its CommonTextActivity must clear the dot and lower the count to two. Paging
 * is checked on both the tab and the list. A title-only start and a feed answer arriving after the
 * tab's fragment is removed close the test.
 */
package com.welrira.platform.ui.core.ui.message

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.pagesAfterFailedLoadMore
import com.welrira.platform.settle
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.common.ui.CommonTextActivity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.started
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.widget.FeedsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoticeAcitivtyTest {

    @Test
    fun readingASystemNoticeLowersTheUnreadCount() {
        Backend.login("13700072001", 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.findViewById<CommonTabLayout>(R.id.ctlMain).getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        // Child 2 of the tab strip is the message tab. Its fragment attaches after the click,
        // hence the wait for its view.
        tick { main.supportFragmentManager.fragments.any { it is MessageFragment && it.view != null } }
        val tab = main.supportFragmentManager.fragments.first { it is MessageFragment }.requireView()
        val unread = tab.findViewById<TextView>(R.id.tvNoticeCount)
        tick { unread.visibility == View.VISIBLE && unread.text == "3" }
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(tab.findViewById(R.id.srlRefresh)))

        tab.findViewById<View>(R.id.llNotice).performClick()
        val notices = open(NoticeAcitivty::class.java)
        val list = notices.findViewById<FeedsView>(R.id.fvFeeds).feedView!!
        tick { list.findViewHolderForAdapterPosition(2) != null }
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(notices.findViewById(R.id.srlRefresh)))
        // It is a function and not a value, so position 0 is looked up again on each use and a
        // rebound row is read fresh.
        val row = { list.findViewHolderForAdapterPosition(0)!!.itemView }
        assertEquals("提现说明", row().findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.VISIBLE, row().findViewById<View>(R.id.ivRed).visibility)

        row().performClick()
        // The notice tap's intent is taken from the started activities and built into a
        // controller. The controller is kept so the screen can be taken down below.
        val detail = Robolectric.buildActivity(CommonTextActivity::class.java, started(CommonTextActivity::class.java)).setup()
        val text = { id: Int -> detail.get().findViewById<TextView>(id).text.toString() }
        tick { text(R.id.tvTitle) == "提现说明" }
        assertEquals("　　 提现申请提交后一般1-2个工作日审核到账。", text(R.id.tvContent))
        // back: the notice is read, in the list and in the count
        detail.pause().stop().destroy()
        // Taking the detail through pause, stop and destroy returns to the list. The wait covers
        // both the dot and the count refreshing.
        tick { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.ivRed)?.visibility == View.GONE && unread.text == "2" }

        // a start with a title alone asks for nothing, and so shows no loading
        CommonTextActivity.actionStart(main, "关于我们")
        assertFalse(open(CommonTextActivity::class.java).mLoading?.isShow == true)

        // a pull-down's answer that comes after the tab's view is gone
        val messages = main.supportFragmentManager.fragments.first { it is MessageFragment } as MessageFragment
        main.supportFragmentManager.beginTransaction().remove(messages).commitNow()
        // The fragment has been removed, so its feed answer arrives with no view. Nothing is
        // asserted after this: the test fails only if handling that answer throws.
        messages.getFeeds(true)
        settle()
    }
}
