/*
 * Opens a task's detail as a master and checks two flows against the test backend. Applying goes
 * through a DealDialog that sends nothing until its agreement box is ticked; afterwards the client
 * finds the master among the task's applicants. The second test checks the task's fields, the call
 * to the client, a map route whose place name holds an ampersand, and a share that passes through
 * WechatActivity to the WeChat package. In both tests the task is created under the client's login
 * and viewed under the master's.
 */
package com.welrira.platform.ui.core.ui.main.master

import android.content.Intent
import android.content.pm.PackageInfo
import android.widget.CheckBox
import android.widget.TextView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.idleUntil
import com.welrira.platform.ui.common.ui.DealActivity
import com.welrira.platform.ui.common.ui.WechatActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.util.Api
import com.welrira.platform.widget.DealDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TaskDetailActivityTest {

    /**
     * Reads the newest toast's message text. It is null when no toast has been shown, so a
     * comparison against it fails instead of throwing.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun applyingTakesTheTickedMasterAgreement() {
        Backend.use()
        DemandSetup.dictionaries()
        DemandSetup.readyMaster("13900000801")
        Backend.login("13900000802", 1)
        val taskId = DemandSetup.task("灯箱安装")
        Backend.login("13900000801", 2)
        val intent = Intent().putExtra(TaskDetailActivity.KEY_TYPE, 1).putExtra(TaskDetailActivity.KEY_ID, taskId)
        val activity = Robolectric.buildActivity(TaskDetailActivity::class.java, intent).setup().get()

        val apply = activity.findViewById<TextView>(R.id.tvApply)
        idleUntil { apply.hasOnClickListeners() }
        apply.performClick()
        // The dialog is created after the tap. Waiting until the latest dialog is a DealDialog and
        // is showing avoids reading an older dialog.
        idleUntil { ShadowDialog.getLatestDialog() is DealDialog && ShadowDialog.getLatestDialog().isShowing }
        val dialog = ShadowDialog.getLatestDialog() as DealDialog
        assertEquals("确定要报名灯箱安装吗?", dialog.findViewById<TextView>(R.id.tvContent1).text.toString())

        // the agreement text opens the master notice
        dialog.findViewById<TextView>(R.id.tvDeal).performClick()
        // The agreement link starts DealActivity with type 3, the master notice.
        assertEquals(3, shadowOf(activity).nextStartedActivity.getIntExtra(DealActivity.KEY_TYPE, -1))

        // unticked: nothing is sent
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()
        assertEquals("请同意并勾选师傅协议", toast())
        assertTrue(dialog.isShowing)

        // Ticking the box lets the same confirm button go through. The success toast is awaited
        // before the dialog is checked as dismissed.
        dialog.findViewById<CheckBox>(R.id.cbDeal).performClick()
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()
        idleUntil { toast() == "报名成功" }
        assertTrue(!dialog.isShowing)

        // the client sees the master among the task's applicants
        Backend.login("13900000802", 1)
        // The applicants are read under the client's login. The check looks for the master's
        // server user id inside the raw JSON rather than parsing it.
        assertTrue(Backend.call { Api.registFeeds(taskId, 1, it) }.contains("\"artisan_user_id\":" + Backend.server.userId("13900000801")))
    }

    @Test
    fun aTasksDetailCallsNavigatesAndShares() {
        Backend.use()
        DemandSetup.dictionaries()
        DemandSetup.readyMaster("13900090041")
        Backend.login("13900090042", 1)
        val taskId = DemandSetup.task("橱窗贴膜", address = "西湖文化广场 A&B座")
        Backend.login("13900090041", 2)
        val intent = Intent().putExtra(TaskDetailActivity.KEY_TYPE, 1).putExtra(TaskDetailActivity.KEY_ID, taskId)
        val a = Robolectric.buildActivity(TaskDetailActivity::class.java, intent).setup().get()
        val call = a.findViewById<TextView>(R.id.tvCall)
        idleUntil { call.hasOnClickListeners() }
        assertEquals("任务名称：橱窗贴膜", a.findViewById<TextView>(R.id.tvTask).text.toString())
        assertEquals("进行中", a.findViewById<TextView>(R.id.tvStatus).text.toString())

        // the client has no merchant entry: his own phone
        MasterSetup.call(call, "13900090042")
        // Uri.getQueryParameter returns each value decoded. The place name arrives whole only if
        // its ampersand was encoded in the route, and dev must read "0".
        val route = MasterSetup.navigate(a.findViewById(R.id.llNavigation2))
        // the place's name is one parameter, whatever it holds
        assertEquals(listOf("30.28", "120.16", "西湖文化广场 A&B座", "0"), listOf("dlat", "dlon", "dname", "dev").map(route::getQueryParameter))

        // WeChat is installed: the share request it is sent
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        a.findViewById<TextView>(R.id.tvShare).performClick()
        // The share tap starts WechatActivity. Building it from that started intent runs its work;
        // it then finishes itself, and the next started activity is the one sent to the WeChat
        // package.
        val share = Robolectric.buildActivity(WechatActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(share.isFinishing)
        val sent = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", sent.component?.packageName)
        // The request is rebuilt from the sent extras with the SDK's own fromBundle, so the title
        // and URL are read as the SDK packed them.
        val req = SendMessageToWX.Req().apply { fromBundle(sent.extras) }
        // The shared link ends in the task's id.
        assertEquals("https://share.example/share_published?id=$taskId", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals("橱窗贴膜", req.message.title)
    }
}
