/*
 * Drives MainActivity under Robolectric against the in-process Backend to check what a signed-in
 * user sees on the home screens: the banners, the flipping reports, the ads, the welcome red
 * packet and the study tab's manual. Each test calls Backend.login before building the activity,
 * so the requests the home sends on setup are answered for that account. Values the screens must
 * show, such as the user count and the ad's link, are read back from the backend with Backend.call
 * rather than fixed in the test. Two tests end by destroying the activity and then starting a feed
 * request, so that its answer arrives after the views are gone; settle then runs the pending work,
 * and the test only fails if that throws.
 */
package com.welrira.platform.ui.core.ui

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import android.widget.ViewFlipper
import com.blankj.utilcode.util.GsonUtils
import com.flyco.tablayout.CommonTabLayout
import com.stx.xhb.xbanner.XBanner
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.base.BaseMainFragment
import com.welrira.platform.model.AdConfigModel
import com.welrira.platform.model.RedPacketModel
import com.welrira.platform.model.StringModel
import com.welrira.platform.pagesAfterFailedLoadMore
import com.welrira.platform.settle
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.common.ui.BannerDetailsActivity
import com.welrira.platform.ui.common.ui.CommonTextActivity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.util.Api
import com.welrira.platform.widget.FeedsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomePageTest {

    /**
     * The banner's pages sit in its first child, so page i is that child's i-th view;
     * ViewGroup.getChildAt gives null past the last page, which lets the tick below wait until the
     * banner is filled.
     */
    private fun page(banner: XBanner, i: Int) = (banner.getChildAt(0) as ViewGroup).getChildAt(i)

    @Test
    fun eachRolesHomeShowsBannersReportsUserCountAndAds() {
        // Role 2 runs first and role 1 second, each with its own mobile, so the client-only checks
        // below run once, on the last pass.
        for ((role, mobile) in listOf(2 to "13700070002", 1 to "13700070001")) {
            Backend.login(mobile, role)
            val app = Robolectric.buildActivity(MainActivity::class.java).setup()
            val main = app.get()
            // The home is whichever attached fragment is a BaseMainFragment; first throws if none
            // is attached, and requireView throws if its view was not created by setup.
            val home = main.supportFragmentManager.fragments.first { it is BaseMainFragment }.requireView()
            // The expected count is the backend's own personCount answer, so the check holds
            // whatever number the backend returns.
            val users = GsonUtils.fromJson(Backend.call { Api.personCount(it) }, StringModel::class.java).data
            val flipper = home.findViewById<ViewFlipper>(R.id.vfIndex)
            val banner = home.findViewById<XBanner>(R.id.xBanner)
            val ads = home.findViewById<XBanner>(R.id.xbAdv)
            // The count, the flipper, the banner and the ads each need a backend answer, so a
            // single condition waits for all four before anything is asserted.
            tick {
                home.findViewById<TextView>(R.id.tvEnter).text == users && flipper.childCount == 3 &&
                    page(banner, 0) != null && page(ads, 0) != null
            }
            assertEquals("平台师傅接单流程说明", flipper.getChildAt(0).findViewById<TextView>(R.id.tvReport).text.toString())
            assertTrue(flipper.isFlipping)
            // both homes fill the banners and ads with the same adapters: tapped once, on the client's
            if (role == 2) continue
            // Only the client's main screen holds a DemandMainFragment, which is why this runs
            // after the role-2 pass has been skipped; its mMasterFragment must already exist here.
            val masters = main.supportFragmentManager.fragments.first { it is DemandMainFragment } as DemandMainFragment
            assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(masters.mMasterFragment!!.requireView().findViewById(R.id.srlRefresh)))
            // a banner opens its content
            page(banner, 0).findViewById<android.view.View>(R.id.ivBanner).performClick()
            val details = open(BannerDetailsActivity::class.java)
            val web = details.findViewById<WebView>(R.id.webView)
            // The banner's content reaches the WebView through loadDataWithBaseURL, so the
            // shadow's last such call is what the test reads; it stays null until the content has
            // loaded.
            tick { shadowOf(web).lastLoadDataWithBaseURL != null }
            assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("<h3>师傅入驻</h3>"))

            // an ad opens its link in the browser
            val link = GsonUtils.fromJson(Backend.call { Api.adConfig(it) }, AdConfigModel::class.java).data[0].jump_url
            // The link comes from the first entry of the backend's ad config, the same data the
            // ads banner shows at page 0.
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            // Registers an activity for exactly this VIEW intent, so that the intent resolves in
            // Robolectric's package manager when the ad is clicked.
            shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(view,
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.browser"; name = "Browser" } })
            page(ads, 0).findViewById<android.view.View>(R.id.ivAdv).performClick()
            // The intent the ad click started from the main activity must be a VIEW of the same
            // link.
            val started = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(link, started.dataString)

            // the app left while the masters' request is out: the answer comes after the views are gone
            app.pause().stop().destroy()
            // Passing true asks for the feed again after destroy, so its answer comes back to a
            // fragment whose views are gone.
            masters.mMasterFragment!!.getFeeds(masters, true)
            settle()
        }
    }

    /**
     * The popup is recognised as a showing dialog that holds a tvPrice view; lastOrNull takes the
     * newest one, and null means no popup is showing.
     */
    private fun redPacket(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.tvPrice) != null }

    @Test
    fun theWelcomeRedPacketPopsUpUntilClosed() {
        Backend.login("13700070003", 2)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        tick { redPacket() != null }
        val popup = redPacket()!!
        assertEquals("1.88元", popup.findViewById<TextView>(R.id.tvPrice).text.toString())

        popup.findViewById<android.view.View>(R.id.ivClose).performClick()
        assertFalse(popup.isShowing)
        // Closing the popup must empty the backend's red packet list; the wait ends only once a
        // fresh call returns no packets.
        tick { GsonUtils.fromJson(Backend.call { Api.redPacket(it) }, RedPacketModel::class.java).data.isEmpty() }
        // read now: coming back to the home page shows no popup
        controller.pause().resume()
        settle()
        assertEquals(null, redPacket())
    }

    @Test
    fun theStudyTabListsTheManualAndOpensAnArticle() {
        Backend.login("13700070004", 1)
        val app = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = app.get()
        val tabs = main.findViewById<CommonTabLayout>(R.id.ctlMain)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        val list = { main.findViewById<FeedsView>(R.id.fvStudy)?.feedView }
        // Waiting for a bound holder at position 2 makes sure the list has at least three rows
        // before position 1 is read.
        tick { list()?.findViewHolderForAdapterPosition(2) != null }
        val row = list()!!.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("如何发布工程", row.findViewById<TextView>(R.id.tvTitle).text.toString())

        row.performClick()
        val article = open(CommonTextActivity::class.java)
        tick { article.findViewById<TextView>(R.id.tvTitle).text.toString() == "如何发布工程" }
        assertTrue(article.findViewById<TextView>(R.id.tvHtml).text.toString().startsWith("完成商家入驻"))
        assertEquals("操作手册", article.findViewById<TextView>(R.id.base_centre_text).text.toString())

        // the app left while a pull-down's request is out: what the pull-down runs, answered after
        val study = main.supportFragmentManager.fragments.first { it is StudyFragment } as StudyFragment
        app.pause().stop().destroy()
        // The same call a pull-down makes, run after destroy so that its answer finds no views.
        study.getFeeds(true)
        settle()
    }
}
