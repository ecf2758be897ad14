/*
 * Opens every activity of the app through its actionStart, with arguments like those its callers
 * pass, and checks that each shows its own content layout inside the FrameActivity's llContent
 * frame. The single test first builds the backend data the screens read: dictionaries, a ready
 * master, a client's task, an invitation, and the master's answer to it, which gives a mission. It
 * then opens the sign-in screens, the master's screens and the client's screens, logging in as
 * each role before its list. opens starts from a plain host activity, builds the activity the
 * launcher started, waits for the network to go quiet and compares view ids.
 */
package com.welrira.platform

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.lzy.okgo.OkGo
import com.welrira.platform.base.FrameActivity
import com.welrira.platform.model.StringModel
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.common.ui.*
import com.welrira.platform.ui.core.ui.main.demand.*
import com.welrira.platform.ui.core.ui.main.master.*
import com.welrira.platform.ui.core.ui.message.*
import com.welrira.platform.ui.core.ui.user.demand.*
import com.welrira.platform.ui.core.ui.user.master.*
import com.welrira.platform.wxapi.*
import com.welrira.platform.util.Api
import com.welrira.platform.util.DicUtil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.welrira.platform.ui.core.ui.main.demand.CommentActivity as DemandCommentActivity
import com.welrira.platform.ui.core.ui.main.master.CommentActivity as MasterCommentActivity

/** Every activity, started by its actionStart with what its callers pass, shows its page in the frame's content. */
@RunWith(RobolectricTestRunner::class)
class EveryActivityTest {
    /**
     * A bare Activity serves as the Context every launcher starts from. It is lazy, so it is built
     * inside the test's Robolectric environment, and it is shared by every opens call so that its
     * started-activity queue can be read back.
     */
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Test
    fun everyActivityShowsItsLayout() {
        // Points the app's base URL and WeChat token URL at the server before the setup calls
        // below. Backend.login also does this, but the dictionary setup runs before any login.
        Backend.use()
        DemandSetup.dictionaries()
        val master = "13900000601"
        val client = "13900000602"
        val masterId = DemandSetup.readyMaster(master)
        // Order matters: the client, role 1, creates the task and invites the master, then the
        // master, role 2, answers. Each login replaces the stored token and Global.role before the
        // next call.
        Backend.login(client, 1)
        val taskId = DemandSetup.task("门头安装")
        // data reads the data field of the answer, here the id of the new invitation that the
        // master's response uses.
        val invitationId = data(Backend.call { Api.invite(taskId, masterId, it) })
        Backend.login(master, 2)
        // The invitation answered with 1 gives the mission id that the order, comment, pay and tip
        // screens below are started with.
        val missionId = data(Backend.call { Api.response(invitationId, 1, it) })

        // before a session: the launcher and the sign-in screens
        opens { it.startActivity(Intent(it, SplashActivity::class.java)) }
        // Each lambda takes the host as Context and calls one launcher. opens reads the first
        // activity the launcher started, so each launcher must start an activity.
        listOf<(Context) -> Unit>(
            { LoginActivity.actionStart(it) }, { RegisterActivity.actionStart(it) },
            { ForgotPasswordActivity.actionStart(it) }, { BindMobileActivity.actionStart(it, "openid-1") },
            { WechatActivity.actionStart(it, 0, null, null) }, { PrivacyDealActivity.actionStart(it) },
            { ConfigActivity.actionStart(it) }, { WXEntryActivity.actionStart(it) }, { WXPayEntryActivity.actionStart(it) }
        ).forEach { opens(it) }

        // the master's screens
        Backend.login(master, 2)
        // These run under the master session just stored, since the token and role in SP and
        // Global decide what these screens load.
        listOf<(Context) -> Unit>(
            { MainActivity.actionStart(it) }, { FindTaskActivity.actionStart(it) },
            { TaskDetailActivity.actionStart(it, 1, taskId) }, { MasterMyTaskActivity.actionStart(it) },
            { MaterialMallActivity.actionStart(it, 0) }, { WorkerActivity.actionStart(it) },
            { MasterOrderDetailActivity.actionStart(it, 0, missionId) }, { MasterCommentActivity.actionStart(it, missionId) },
            { SkillsActivity.actionStart(it, true) }, { WithdrawalActivity.actionStart(it) },
            { MyTaskActivity.actionStart(it) },
            { SearchActivity.actionStart(it) }, { SearchResultActivity.actionStart(it, "门头") },
            { ShareActivity.actionStart(it) }, { BearMallActivity.actionStart(it) },
            { GoodsDetailsActivity.actionStart(it, "1") }, { EditBuyActivity.actionStart(it, "1") },
            { BillActivity.actionStart(it) }, { NoticeAcitivty.actionStart(it) },
            { CommonTextActivity.actionStartStudy(it, "操作手册", "1") }, { MapActivity.actionStart(it) }
        ).forEach { opens(it) }

        // the client's screens
        Backend.login(client, 1)
        // The client session, so the pay, tip and comment screens open on the master's mission
        // from the client's side.
        listOf<(Context) -> Unit>(
            { MainActivity.actionStart(it) }, { ApplyActivity.actionStart(it, taskId) },
            { MasterDetailActivity.actionStart(it, 1, taskId, masterId) }, { SelectReleaseActivity.actionStart(it, masterId) },
            { FindMasterActivity.actionStart(it, 0, DicUtil.ProfessionType.list()[0]) }, { SelectMasterActivity.actionStart(it) },
            { EditReleaseActivity.actionStart(it, 0, null, null) }, { MyReleaseActivity.actionStart(it) },
            { PrePayActivity.actionStart(it, missionId) }, { PayActivity.actionStart(it, 0, missionId, 100, 0) },
            { ConfirmPayActivity.actionStart(it, missionId) }, { ExceptionalActivity.actionStart(it, masterId, missionId) },
            { DemandCommentActivity.actionStart(it, missionId) }, { MerchantEnterActivity.actionStart(it) },
            { ProductPhotoActivity.actionStart(it) }, { DemandInfoActivity.actionStart(it) },
            { RealNameActivity.actionStart(it) }, { EditInfoActivity.actionStart(it) },
            { DealActivity.actionStart(it, 3) }, { BannerDetailsActivity.actionStart(it, "1") }
        ).forEach { opens(it) }
    }

    /**
     * Parses a success body as StringModel and returns its data field, which the setup uses as the
     * id of what it just created.
     */
    private fun data(body: String) = GsonUtils.fromJson(body, StringModel::class.java).data

    /** Starts what [start] starts, lets its requests finish, and checks its page is the one shown. */
    private fun opens(start: (Context) -> Unit) {
        // Cleared so that the intent read next is the one this start made, not one left over from
        // an earlier call.
        shadowOf(host).clearNextStartedActivities()
        start(host)
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup runs create, start, postCreate, resume and visible, so the page is inflated and
        // its first requests are sent before the wait.
        val controller = Robolectric.buildActivity(cls, intent).setup()
        var quiet = 0
        // Runs the looper until OkGo's client has had no running call on six checks in a row,
        // since quiet must exceed 5. A single zero reading could fall between one answer and the
        // request it triggers.
        idleUntil { quiet = if (OkGo.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0) quiet + 1 else 0; quiet > 5 }
        val activity = controller.get() as FrameActivity
        // The first child of llContent is the page the FrameActivity placed there; it is null if
        // nothing was added.
        val page = activity.findViewById<FrameLayout>(R.id.llContent).getChildAt(0)
        // The expected ids come from inflating contentLayoutID afresh, detached from any parent.
        // Every id of that bare layout must appear in the shown page.
        val expected = ids(LayoutInflater.from(activity).inflate(activity.contentLayoutID(), null))
        // containsAll allows extra ids, such as those of adapter rows or added views. Views
        // without an id give View.NO_ID in both sets.
        assertTrue("${cls.simpleName} shows its layout", page != null && ids(page).containsAll(expected))
        // Each activity is destroyed before the next one is opened.
        controller.pause().stop().destroy()
    }

    /**
     * Collects the id of v and of every descendant, depth first. For example, a group with id a
     * holding children b and c gives {a, b, c}.
     */
    private fun ids(v: View): Set<Int> =
        setOf(v.id) + if (v is ViewGroup) (0 until v.childCount).flatMap { ids(v.getChildAt(it)) } else emptyList()
}
