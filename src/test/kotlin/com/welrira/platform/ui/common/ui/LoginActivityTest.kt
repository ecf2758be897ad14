package com.welrira.platform.ui.common.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.welrira.platform.Backend
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.idleUntil
import com.welrira.platform.model.WechatTokenModel
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.core.ui.DemandMainFragment
import com.welrira.platform.ui.core.ui.MasterMainFragment
import com.welrira.platform.util.Api
import com.welrira.platform.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Signing in and out: phone and WeChat login, the kept session, an expired token, logging out. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    companion object {
        /** Runs the app's clock (delayed posts, countdowns) until [condition] holds. */
        fun tick(condition: () -> Boolean) = idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            condition()
        }

        /** The next start of [cls] by the app (other screens it starts are passed over), created and shown. */
        fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls, started(cls)).setup().get()

        fun started(cls: Class<*>): Intent {
            var intent: Intent? = null
            tick {
                intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                intent?.component?.className == cls.name
            }
            return intent!!
        }

        fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

        fun home(main: MainActivity) = main.supportFragmentManager.fragments.first { it.isVisible }

        /** WeChat's part after the SDK sent it an auth request: its user agrees, and WeChat answers [code] to WXEntryActivity. */
        fun wechatAgrees(code: String) {
            val app = RuntimeEnvironment.getApplication()
            assertEquals("com.tencent.mm", shadowOf(app).nextStartedActivity.component?.packageName)
            val resp = SendAuth.Resp().apply { errCode = 0; this.code = code; state = "wechat_sdk_demo_test" }
            val answer = Intent(app, WXEntryActivity::class.java).putExtras(Bundle().also { resp.toBundle(it) })
            // what WeChat adds for the SDK's handleIntent to take the answer as WeChat's
            val content = "weixin://sendresp"
            val sdk = 0x2A000000
            val checksum = Class.forName("com.tencent.mm.opensdk.channel.a.a")
                .getMethod("a", String::class.java, Int::class.javaPrimitiveType, String::class.java)
                .invoke(null, content, sdk, "com.tencent.mm") as ByteArray
            answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", checksum)
            assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup().get().isFinishing)
        }
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun phoneLoginAsEachRoleReachesThatRolesHome() {
        Backend.use()
        for ((role, mobile) in listOf(1 to "13700010001", 2 to "13700010002")) {
            LoginActivity.actionStart(RuntimeEnvironment.getApplication())
            val login = open(LoginActivity::class.java)
            login.tap(if (role == 1) R.id.tvDemand else R.id.tvMaster)
            login.type(R.id.etMobile, mobile)
            login.tap(R.id.tvAuthCode)
            tick { login.findViewById<TextView>(R.id.tvAuthCode).text.endsWith("秒后可重新发送") }
            // an empty code is refused before any request
            login.tap(R.id.tvLogin)
            tick { toast() == "请输入验证码" }
            assertFalse(login.isFinishing)

            login.type(R.id.etCode, Backend.server.smsCode(mobile))
            login.tap(R.id.tvLogin)
            val main = open(MainActivity::class.java)
            assertTrue(login.isFinishing)
            assertEquals(role, SPUtils.getInstance().getInt("UserRole"))
            assertTrue(SPUtils.getInstance().getBoolean("KeepPassword"))
            val home = home(main)
            assertTrue(if (role == 1) home is DemandMainFragment else home is MasterMainFragment)
        }
    }

    @Test
    fun splashRestoresAKeptSession() {
        Backend.login("13700010003", 2)
        // a new process: nothing in memory yet
        Global.role = -1
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = open(MainActivity::class.java)
        assertTrue(splash.isFinishing)
        assertEquals(2, Global.role)
        assertTrue(home(main) is MasterMainFragment)
        // the main screen caches the release types at start
        tick { SPUtils.getInstance().getString("RELEASE_TYPE").isNotEmpty() }
    }

    @Test
    fun wechatLoginOfAnUnboundAccountBindsAPhoneAndSignsIn() {
        Backend.use()
        val login = wechatLogin(R.id.tvDemand, "wx-code-1")
        // WechatActivity exchanged the code at the token address; login finds no phone bound to it
        val bind = open(BindMobileActivity::class.java)
        bind.type(R.id.etMobile, "13700010004")
        bind.tap(R.id.tvAuthCode)
        tick { bind.findViewById<TextView>(R.id.tvAuthCode).text.endsWith("秒后可重新发送") }
        bind.type(R.id.etCode, Backend.server.smsCode("13700010004"))
        bind.tap(R.id.tvBind)
        val main = open(MainActivity::class.java)
        assertTrue(login.isFinishing)
        assertTrue(home(main) is DemandMainFragment)
    }

    @Test
    fun wechatLoginOfABoundAccountSignsInAtOnce() {
        Backend.use()
        // the WeChat user answering with this code bound a phone earlier
        val token = GsonUtils.fromJson(Backend.call { Api.wechatToken("wx-code-2", it) }, WechatTokenModel::class.java)
        Global.role = 2
        Backend.call { Api.bindMobileSms("13700010008", it) }
        Backend.call { Api.bindMobile("13700010008", Backend.server.smsCode("13700010008"), token.openid!!, it) }
        val login = wechatLogin(R.id.tvMaster, "wx-code-2")
        val main = open(MainActivity::class.java)
        assertTrue(login.isFinishing)
        assertTrue(home(main) is MasterMainFragment)
    }

    /** Login through WeChat as the role of [roleView]; the test plays WeChat, whose user agrees and answers [code]. */
    private fun wechatLogin(roleView: Int, code: String): LoginActivity {
        val app = RuntimeEnvironment.getApplication()
        // WeChat is installed on this device
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        LoginActivity.actionStart(app)
        val login = open(LoginActivity::class.java)
        login.tap(roleView)
        login.tap(R.id.tvWechat)
        val wechat = open(WechatActivity::class.java)
        wechatAgrees(code)
        tick { wechat.isFinishing }
        return login
    }

    @Test
    fun anExpiredTokenBringsLoginBackOverEveryScreen() {
        Backend.login("13700010005", 2)
        SPUtils.getInstance().put("Token", "expired")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // the first answer 412 sends every screen to login, which clears the task under it
        val intent = started(LoginActivity::class.java)
        val clear = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        assertEquals(clear, intent.flags and clear)
        // the role of the lapsed session is offered again
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        assertTrue(login.findViewById<CheckedTextView>(R.id.tvMaster).isChecked)
    }

    @Test
    fun loggingOutForgetsTheSession() {
        Backend.login("13700010006", 2)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.ctlMainTab(3)).performClick()
        tick { main.findViewById<View?>(R.id.tvLogout)?.isShown == true }
        assertEquals("13700010006", main.findViewById<TextView>(R.id.tvMobile).text.toString())
        main.tap(R.id.tvLogout)
        assertNull(SPUtils.getInstance().getString("Token", null))
        assertFalse(SPUtils.getInstance().getBoolean("KeepPassword"))
        assertEquals(-1, Global.role)
        open(LoginActivity::class.java)
    }

    private fun MainActivity.ctlMainTab(i: Int) =
        (findViewById<ViewGroup>(R.id.ctlMain).getChildAt(0) as ViewGroup).getChildAt(i)
}
