/*
 * Checks how the app's network layer turns the backend's answers into callbacks. A missing or
 * unknown token posts EventUtil.Relogin and reaches neither callback. A refused action reaches
 * fail with the server's message and is logged. A GET answer with code 502 still counts as
 * success. An upload answers with an id at which the server serves the file back. Each test drives
 * the real Api or FileHandleUtil calls and waits on the main looper with idleUntil.
 */
package com.welrira.platform.base.net

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.welrira.platform.Backend
import com.welrira.platform.Global
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.idleUntil
import com.welrira.platform.model.StringModel
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.util.FileHandleUtil
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL

/** Network's answer rules, through the app's Api calls against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    /** Which callback a call reached, and with what. */
    class Outcome : XCallBack {
        /**
         * body is set only by success, and reason and failed only by fail. failed is kept apart
         * because fail may be called with a null reason.
         */
        var body: String? = null
        var reason: String? = null
        var failed = false
        override fun success(result: String) { body = result }
        override fun fail(reason: String?) { failed = true; this.reason = reason }
    }

    /**
     * Counts Relogin events posted on the default EventBus; the test registers an instance itself.
     */
    class Relogins {
        var count = 0
        @Subscribe fun on(event: EventUtil.Relogin) { count++ }
    }

    @Test
    fun noOrUnknownTokenPostsReloginAndCallsNeitherCallback() {
        Backend.use()
        val relogins = Relogins().also { EventBus.getDefault().register(it) }
        // With no Token stored at all, the GET is expected to end in the first Relogin.
        SPUtils.getInstance().remove("Token")
        val get = Outcome().also { Api.userInfo(it) }
        idleUntil { relogins.count == 1 }
        // Then a token the server does not know, on a POST, gives the second Relogin. Waiting for
        // the exact counts 1 and 2 ties each event to its own call.
        SPUtils.getInstance().put("Token", "no-such-token")
        val post = Outcome().also { Api.withdrawal("100.0", it) }
        idleUntil { relogins.count == 2 }
        // Both Outcomes are untouched: the relogin event is the only result of either call.
        for (o in listOf(get, post)) assertTrue(o.body == null && !o.failed)
    }

    @Test
    fun refusedActionReachesFailWithTheServersMessage() {
        // A freshly logged-in master, whose withdrawal the server refuses with the message checked
        // below.
        Backend.login("13900000701", 2)
        // the app's request log, as App sets it up
        val logged = mutableListOf<String>()
        // The handler collects every message of the logger named as the app's request log. The
        // list is synchronized because messages may arrive from OkHttp's threads while the test
        // reads on the main thread.
        Logger.getLogger("小熊找工 请求日志").addHandler(object : Handler() {
            override fun publish(record: LogRecord) { synchronized(logged) { logged += record.message } }
            override fun flush() = Unit
            override fun close() = Unit
        })
        val out = Outcome().also { Api.withdrawal("100.0", it) }
        idleUntil { out.failed || out.body != null }
        assertNull(out.body)
        assertEquals("尚未绑定微信", out.reason)
        // The request line starts with "--> POST" and ends with the full URL, which ties the log
        // entry to this endpoint.
        assertTrue(synchronized(logged) { logged.any { it.startsWith("--> POST") && it.endsWith("/Withdraw/applicationForWithrawal") } })
    }

    @Test
    fun getPasses502OnToSuccess() {
        val mobile = "13900000702"
        Backend.login(mobile, 2)
        // Submits a real name first, so the status call finds one under review.
        Backend.call { Api.realName("张三", "30", mobile, "杭州市西湖区", "uploads/a.png", "uploads/b.png", "", "", it) }
        // realNameStatus tells "under review" by code 502 in a success answer
        val model = GsonUtils.fromJson(Backend.call { Api.realNameStatus(it) }, StringModel::class.java)
        // Code "502" arrives in the body handed to success rather than going to fail.
        assertEquals("502", model.code)
        assertEquals("实名认证审核中，请耐心等待", model.message)
    }

    @Test
    fun uploadAnswersWithTheStoredFilesId() {
        Backend.login("13900000703", 1)
        // 64 known bytes, 0 to 63, so the file fetched back can be compared byte for byte.
        val file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().cacheDir).apply { writeBytes(ByteArray(64) { it.toByte() }) }
        var uploaded: String? = null
        FileHandleUtil.upload(file.path, object : FileHandleUtil.UploadListener {
            override fun success(id: String) { uploaded = id }
        })
        // The upload answers through the main looper, so the test runs the looper until the id
        // arrives, up to idleUntil's default of 10 s.
        idleUntil { uploaded != null }
        // served back where GlideUtil.loadPlatform loads an id from
        assertArrayEquals(file.readBytes(), URL(Global.baseUrl + "/" + uploaded).readBytes())
    }
}
