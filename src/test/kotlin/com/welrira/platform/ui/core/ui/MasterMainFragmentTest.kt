/*
 * Checks the master's home inside MainActivity: the open-order count on its tile, the task and
 * merchant feeds, the tiles that start other screens, and how the take-orders button depends on
 * the real-name audit and the master profile. The data each check needs is set up first, through
 * DemandSetup and direct Api calls sent with Backend.call, with Backend.login switching between
 * the client and the master as each call requires; Backend.server approves the real-name audit
 * directly. Everything the home must show is created before MainActivity is built, because the
 * home sends its requests during setup. Changes made later, such as the cancelled order, only
 * appear after a pull-down asks again.
 */
package com.welrira.platform.ui.core.ui

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.model.SkillsModel
import com.welrira.platform.pagesAfterFailedLoadMore
import com.welrira.platform.settle
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.common.ui.BearMallActivity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.started
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import com.welrira.platform.ui.common.ui.MyTaskActivity
import com.welrira.platform.ui.common.ui.SearchActivity
import com.welrira.platform.ui.common.ui.ShareActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.main.master.FindTaskActivity
import com.welrira.platform.ui.core.ui.main.master.MasterSetup
import com.welrira.platform.ui.core.ui.main.master.MaterialMallActivity
import com.welrira.platform.ui.core.ui.main.master.WorkerActivity
import com.welrira.platform.ui.core.ui.user.master.SkillsActivity
import com.welrira.platform.util.Api
import com.welrira.platform.widget.RealNameDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MasterMainFragmentTest {

    /**
     * The master's home is the attached fragment of type MasterMainFragment; first throws if none
     * is attached.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.first { it is MasterMainFragment } as MasterMainFragment

    @Test
    fun theHomeShowsItsFeedsAndEachTileOpensItsScreen() {
        Backend.use()
        // Puts the dictionaries into SPUtils before the home starts, where the home screens read
        // them from.
        DemandSetup.dictionaries()
        // Leaves one order between the two accounts; afterwards the client is signed in, which is
        // why the merchant entry below belongs to the client.
        val order = DemandSetup.mission("13900090002", "13900090001")
        Backend.call { Api.saveBusiness("", "湖滨灯箱", "赵六", "057188886666", "1", "330106", "文三路", "灯箱", 121.47, 31.23, "", it) }
        Backend.login("13900090001", 2)
        // where the location service put him: at the merchant
        Backend.call { Api.postGPS("121.47,31.23", it) }
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        val home = home(main)
        val v = home.requireView()
        // the open orders on the 我的订单 tile
        val count = v.findViewById<TextView>(R.id.tvTaskCount)
        // The count stays hidden until there is one to show; the last check of this test waits for
        // it to be hidden again.
        tick { count.visibility == View.VISIBLE }
        // The single order created by DemandSetup.mission.
        assertEquals("1", count.text.toString())
        // the task tab, then the merchant tab, nearest first
        val tasks = home.mTaskFragment!!
        tick { tasks.mTaskList.isNotEmpty() }
        val task = MasterSetup.row(tasks.requireView().findViewById(R.id.fvFeeds), 0)
        assertEquals("任务名称：${tasks.mTaskList[0].name}", task.findViewById<TextView>(R.id.tvMasterName).text.toString())
        // A failed load-more on the task feed must yield page "2" both times, so the failure does
        // not move the feed on to the next page.
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(tasks.requireView().findViewById(R.id.srlRefresh)))
        v.findViewById<View>(R.id.tvMerchant).performClick()
        val merchants = home.mMerchantFragment!!
        tick { merchants.mMerchantList.isNotEmpty() }
        val merchant = MasterSetup.row(merchants.requireView().findViewById(R.id.fvFeeds), 0)
        assertEquals("湖滨灯箱", merchant.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(merchants.requireView().findViewById(R.id.srlRefresh)))

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Clears earlier starts, so each nextStartedActivity below belongs to the tile clicked
        // just before it.
        app.clearNextStartedActivities()
        val tiles = listOf(R.id.tvSearch to SearchActivity::class.java, R.id.llMyTask to MyTaskActivity::class.java,
            R.id.llFindTask to FindTaskActivity::class.java, R.id.llNearWoker to WorkerActivity::class.java,
            R.id.llCompany1 to MaterialMallActivity::class.java, R.id.llCompany2 to MaterialMallActivity::class.java,
            R.id.llBearMall to BearMallActivity::class.java, R.id.llMall to MaterialMallActivity::class.java,
            R.id.llShare to ShareActivity::class.java)
        // Each click must start exactly one screen; the pair holds its class name and its
        // KEY_POSITION extra, or -1 when the extra is absent.
        val opened = tiles.map { (id, _) ->
            v.findViewById<View>(id).performClick()
            app.nextStartedActivity.let { it.component!!.className to it.getIntExtra(MaterialMallActivity.KEY_POSITION, -1) }
        }
        // the company tiles open the mall on their own category
        assertEquals(tiles.map { it.second.name }, opened.map { it.first })
        // The filter keeps the tile order, so llCompany1 must open the mall at 12, llCompany2 at
        // 13 and llMall at 0.
        assertEquals(listOf(12, 13, 0), opened.filter { it.first == MaterialMallActivity::class.java.name }.map { it.second })

        // his only order cancelled: the next pull-down takes the count off the tile
        Backend.login("13900090002", 1)
        Backend.call { Api.cancelTask(order, it) }
        Backend.login("13900090001", 2)
        // autoRefresh starts the pull-down without a drag, so the home asks for its count again.
        v.findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
        tick { count.visibility != View.VISIBLE }

        // the app left while the merchants' request is out: the answer comes after the views are gone
        screen.pause().stop().destroy()
        // The merchants' request is sent after destroy, so its answer reaches no views.
        merchants.getFeeds(home, true)
        settle()
    }

    @Test
    fun takingOrdersWaitsForTheRealNameAndTheProfile() {
        // A new account with no profile and no real-name record.
        val mobile = "13900090011"
        Backend.login(mobile, 2)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val v = home(main).requireView()
        // the newbie guide sends a master without a profile to it at start
        tick { toast() == "请完善师傅信息" }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        // The server's take-orders status, which is 1 while the master is taking orders and 0
        // after he stops, as the last checks assert.
        fun status() = GsonUtils.fromJson(Backend.call { Api.skills(it) }, SkillsModel::class.java).data.status

        // not verified: the real-name dialog
        v.findViewById<View>(R.id.tvStart).performClick()
        tick { ShadowDialog.getLatestDialog() is RealNameDialog && ShadowDialog.getLatestDialog().isShowing }
        ShadowDialog.getLatestDialog().dismiss()
        // The real name is submitted but not yet audited, so the next tap must only report that
        // the audit is pending.
        Backend.call { Api.realName("赵六", "35", mobile, "杭州市西湖区", "uploads/a.png", "uploads/b.png", "", "", it) }
        val start = v.findViewById<TextView>(R.id.tvStart)
        start.performClick()
        tick { toast() == "实名认证审核中，请耐心等待" }
        // check fails the test at once if the backend does not approve the audit.
        check(Backend.server.auditRealName(mobile, true))
        // verified, no profile yet: the profile screen, as a newbie
        start.performClick()
        tick { toast() == "请先设置技能信息与常驻地点" }
        // The profile screen must be opened in newbie mode; started fails if any other screen was
        // started.
        assertTrue(started(SkillsActivity::class.java).getBooleanExtra(SkillsActivity.KEY_IS_NEWBIE, false))
        // The two profiles below differ only in the daily wage, so the empty one isolates the wage
        // rule.
        fun profile(wage: String) = Backend.call {
            Api.saveMasterInfo("赵师傅", mobile, "", "杭州市西湖区", "330106", 120.13, 30.27, "1", "", wage, "5", "", null,
                null, null, null, null, null, it)
        }
        // no daily wage
        profile("")
        start.performClick()
        tick { toast() == "请先到我的收费标准进行设置后接单" }

        profile("30000")
        start.performClick()
        // The button's text changes only after the server accepts, and status must then read 1.
        tick { start.text == "接单中" }
        assertEquals(1, status())
        v.findViewById<View>(R.id.tvStop).performClick()
        tick { start.text == "开始接单" }
        assertEquals(0, status())
    }
}
