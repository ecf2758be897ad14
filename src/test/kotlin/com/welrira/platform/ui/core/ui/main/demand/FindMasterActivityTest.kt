/*
 * Drives a client from the home screen's trade grid to a master's profile, then calls him, tries
 * to share him, and changes trade on the list screen, all on a Robolectric device of phone height.
 * A ready master is seeded in trade "9" before the client logs in, so the ninth grid cell finds
 * him. Each new screen is picked up with open. The FindMasterActivity instance find and the detail
 * screen are kept across steps and read through their bound view holders. Holders are rebound out
 * of order twice, to check that star ratings and the highlighted trade follow their data and not
 * the reused view.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.Manifest
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.pagesAfterFailedLoadMore
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import com.welrira.platform.ui.common.ui.MasterDetailActivity
import com.welrira.platform.ui.common.ui.adapter.MasterRatingAdapter
import com.welrira.platform.widget.FeedsView
import com.welrira.platform.widget.WGridFeedsView
import com.willy.ratingbar.ScaleRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class FindMasterActivityTest {

    /**
     * Taps a grid cell by adapter position. It waits with tick until the RecyclerView has bound a
     * holder there, because the !! on the next line throws while that row is not laid out.
     */
    private fun WGridFeedsView.tap(position: Int) = feedView!!.let { grid ->
        tick { grid.findViewHolderForAdapterPosition(position) != null }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    // a phone's height: the star list below the profile gets the room left over
    @Test
    @Config(qualifiers = "h780dp")
    fun aTradeOnTheHomeGridListsItsMastersToCallAndShare() {
        // The master's trade id "9" is the one the ninth cell (position 8) selects below, and
        // masterId is used later to find his row.
        val masterId = DemandSetup.readyMaster("13900080011", "9")
        Backend.login("13900080001", 1)
        DemandSetup.dictionaries()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the ninth trade of the home grid, 租脚手架
        main.findViewById<WGridFeedsView>(R.id.fvCategory).tap(8)
        val find = open(FindMasterActivity::class.java)
        // The list loads asynchronously, so rows are only checked against trade "9" once the
        // seeded master has appeared.
        tick { find.mMasterList.any { it.aritsanData.userId == masterId } }
        assertTrue(find.mMasterList.all { it.aritsanData.professionTypeId == "9" })
        // Both pages reported around a failed load-more must be "2", so a failed load does not
        // move the list to the next page.
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(find.findViewById(R.id.srlRefresh)))

        val list = find.findViewById<FeedsView>(R.id.fvMaster).feedView!!
        // indexOfFirst would give -1 if he were absent, but the tick above has already required
        // him to be in the list.
        val at = find.mMasterList.indexOfFirst { it.aritsanData.userId == masterId }
        tick { list.findViewHolderForAdapterPosition(at) != null }
        list.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        val detail = open(MasterDetailActivity::class.java)
        tick { detail.findViewById<TextView>(R.id.tvName).text == "王师傅" }
        assertEquals("租脚手架", detail.findViewById<TextView>(R.id.tvProfession).text.toString())
        // one star bar for each skill of the trade, at the master's own levels
        val bars = detail.findViewById<FeedsView>(R.id.fvRating).feedView!!
        // Waits for the second row's bar to show a rating above zero, because ratings arrive after
        // the rows bind. A missing holder or bar counts as 0f.
        tick { (bars.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<ScaleRatingBar>(R.id.srbStar)?.rating ?: 0f) > 0f }
        val rows = (0..1).map { bars.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("脚手架搭设", "脚手架拆除"), rows.map { it.findViewById<TextView>(R.id.tvName).text.toString() })
        assertEquals(listOf(4f, 3f), rows.map { it.findViewById<ScaleRatingBar>(R.id.srbStar).rating })
        // the two rows recycled, each to the other's place: the stars go with their skill
        val stars = bars.adapter as MasterRatingAdapter
        val holders = (0..1).map { bars.findViewHolderForAdapterPosition(it) as BaseViewHolder }
        // Binding holder 0 at position 1 and holder 1 at position 0 swaps their data. Read in
        // reverse, the holders must then give the original pairs, so each bar takes its rating
        // from its own item and not from the view's earlier use.
        stars.onBindViewHolder(holders[0], 1)
        stars.onBindViewHolder(holders[1], 0)
        assertEquals(listOf("脚手架搭设" to 4f, "脚手架拆除" to 3f),
            holders.reversed().map { it.itemView.findViewById<TextView>(R.id.tvName).text.toString() to it.itemView.findViewById<ScaleRatingBar>(R.id.srbStar).rating })
        // mBarMap, keyed by position, must now point at the bar showing position 0, which is rated
        // 4f.
        assertEquals(4f, stars.mBarMap[0]!!.rating)

        // calling him: the phone permission granted, a confirmation, then the dialler
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        detail.findViewById<TextView>(R.id.tvCall).performClick()
        DemandSetup.confirm("拨打电话：13900080011")
        // nextStartedActivity returns the intent started after the confirmation. It is a direct
        // ACTION_CALL with a tel: URI.
        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:13900080011", call.dataString)

        // sharing him: no WeChat on this device
        detail.rightClick!!.performClick()
        tick { toast() == "您的设备未安装微信客户端" }

        // another trade chosen on the list screen reloads it in place
        find.findViewById<WGridFeedsView>(R.id.fvCategory).tap(9)
        // Position 9 is the tenth trade, id "10". The seeded master leaving the same find instance
        // shows the list was reloaded in place.
        tick { find.mMasterList.none { it.aritsanData.userId == masterId } }
        assertTrue(find.mMasterList.all { it.aritsanData.professionTypeId == "10" })
        // two trade cells recycled, each to the other's position: the lit one is where the chosen trade now is
        val grid = find.findViewById<WGridFeedsView>(R.id.fvCategory).feedView!!
        // The cell at 9 (the chosen trade) and the cell at 0 are rebound to each other's position.
        // The one now at 0 must use the normal colour and the one now at 9 the highlight.
        val cells = listOf(9, 0).map { grid.findViewHolderForAdapterPosition(it) as BaseViewHolder }
        grid.adapter!!.onBindViewHolder(cells[0], 0)
        grid.adapter!!.onBindViewHolder(cells[1], 9)
        assertEquals(listOf(R.color.normal_text, R.color.colorPrimaryDark).map { ContextCompat.getColor(find, it) },
            cells.map { it.itemView.findViewById<TextView>(R.id.tvCategory).currentTextColor })
    }
}
