/*
 * Checks that tapping a push notification opens the screen that fits its notice type and the
 * signed-in role. One client and one master create each notice type through real API calls. Each
 * newest notice is then taken from the server's message feed and delivered as the extras of a
 * tapped notification. The started intent must show the right activity and, where one is needed,
 * the KEY_ID and KEY_TYPE extras.
 */
package com.welrira.platform.util.jpush

import android.content.Intent
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welrira.platform.Backend
import com.welrira.platform.ui.common.ui.MyTaskActivity
import com.welrira.platform.ui.core.ui.main.demand.ApplyActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.main.demand.MyReleaseActivity
import com.welrira.platform.ui.core.ui.message.MasterOrderDetailActivity
import com.welrira.platform.util.Api
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JPushReceiverTest {

    /** The signed-in user's newest message of [type], as the server sends it. */
    private fun message(type: Int): JsonObject =
        JsonParser.parseString(Backend.call { Api.messageFeeds(1, it) }).asJsonObject["data"].asJsonObject["list"].asJsonArray
            .map { it.asJsonObject }.first { it["type"].asInt == type }

    /** The push service: the user taps the notification carrying [message]; the screen it opens, if any. */
    private fun tap(message: JsonObject): Intent? {
        val app = RuntimeEnvironment.getApplication()
        // Cleared so that the started activity read below can only come from this tap.
        shadowOf(app).clearNextStartedActivities()
        // The notice's id, title and brief become the notification, and the whole notice JSON its
        // extras.
        JPushInterface.deliver(app, JPushInterface.EVENT_NOTIFICATION_OPENED, NotificationMessage(
            message["private_notice_id"].asString, message["title"].asString, message["brief"].asString, message.toString()))
        // The broadcast and any work it posts run only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    /**
     * -1 as the default makes a missing KEY_TYPE fail the comparison.
     */
    private fun Intent.shows(cls: Class<*>, keyId: String? = null, keyType: Int? = null) {
        assertEquals(cls.name, component?.className)
        keyId?.let { assertEquals(it, getStringExtra("KEY_ID")) }
        keyType?.let { assertEquals(it, getIntExtra("KEY_TYPE", -1)) }
    }

    @Test
    fun eachRoleOpensTheScreenOfEachNoticeType() {
        Backend.use()
        DemandSetup.dictionaries()
        val master = "13700073001"
        val client = "13700073002"
        val mission = DemandSetup.mission(client, master)              // master hears: 2 invited; client: 3 accepted
        val task = DemandSetup.task("推送测试招牌")
        // The invite's id comes back in data; the master refuses it later, and the type-2 notice
        // must point at it.
        val refused = JsonParser.parseString(Backend.call { Api.invite(task, Backend.server.userId(master).toString(), it) })
            .asJsonObject["data"].asString                             // master: 2 invited again
        DemandSetup.paid(mission)                                      // master: 5 prepaid
        // The following calls act as the master, and each one notifies the client.
        Backend.login(master, 2)
        Backend.call { Api.applyTask(task, it) }                       // client: 1 someone applied
        Backend.call { Api.response(refused, 2, it) }                  // client: 4 refused
        Backend.call { Api.masterAheadStop(mission, it) }              // client: 7 ended early

        // The newest type-2 notice is the second invite, so KEY_ID is that invite's id, with
        // KEY_TYPE 1 for the master.
        tap(message(2))!!.shows(MasterOrderDetailActivity::class.java, refused, 1)
        tap(message(5))!!.shows(MyTaskActivity::class.java)
        // a notice of no screen (the welcome red packet) opens nothing
        assertNull(tap(message(11)))

        // Logging in as the client switches which feed message() reads.
        Backend.login(client, 1)
        tap(message(1))!!.shows(ApplyActivity::class.java, task)
        tap(message(3))!!.shows(MyTaskActivity::class.java)
        tap(message(4))!!.shows(MyReleaseActivity::class.java)
        // For the client, the early-ended mission opens with KEY_TYPE 0.
        tap(message(7))!!.shows(MasterOrderDetailActivity::class.java, mission, 0)

        // a notification without extras opens nothing
        val app = RuntimeEnvironment.getApplication()
        // This message has no extras at all, so no screen may be started.
        JPushInterface.deliver(app, JPushInterface.EVENT_NOTIFICATION_OPENED, NotificationMessage("0", "通知", "没有附加内容"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
