package com.welrira.platform

import android.app.Application
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.lzy.okgo.OkGo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import okhttp3.FormBody
import org.junit.Assert.assertTrue
import java.io.IOException
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowApplicationPackageManager
import org.robolectric.shadows.ShadowSigningInfo

/**
 * Runs the main looper until [condition] holds; fails after [timeoutMs]. Network answers (OkGo over OkHttp)
 * are posted to the main looper from background threads, so a test waits for them with this.
 */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "condition not met within $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** Runs the main looper until no request has been running for a few turns: every answer has been handled. */
fun settle() {
    var quiet = 0
    idleUntil { quiet = if (OkGo.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0) quiet + 1 else 0; quiet > 5 }
}

/**
 * Pulls the list of [refresh] up twice, the network dropping the first load-more: the page numbers the two
 * requests asked for. A retry that asks for the same page as the failed one loses no rows.
 */
fun pagesAfterFailedLoadMore(refresh: SmartRefreshLayout): List<String> {
    val client = OkGo.getInstance().okHttpClient
    val pages = java.util.Collections.synchronizedList(mutableListOf<String>())
    var quiet = 0
    // the screen's own loads are over first (some start after a delay)
    idleUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        quiet = if (client.dispatcher().runningCallsCount() == 0 && refresh.state == RefreshState.None) quiet + 1 else 0
        quiet > 5
    }
    OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor { chain ->
        val request = chain.request()
        val form = request.body() as? FormBody
        val page = request.url().queryParameter("page") ?: form?.let { (0 until it.size()).firstOrNull { i -> it.name(i) == "page" }?.let(it::value) }
        if (page != null && pages.add(page) && pages.size == 1) throw IOException("network down")
        chain.proceed(request)
    }.build())
    try {
        repeat(2) {
            assertTrue(refresh.autoLoadMore())
            idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); pages.size > it && refresh.state == RefreshState.None }
        }
    } finally {
        OkGo.getInstance().setOkHttpClient(client)
    }
    return pages
}

/**
 * The device's part: an installed package is signed (App.onCreate logs its signature hashes through AppUtils).
 * Set for every test in robolectric.properties (shadows=).
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class SignedPackageManager : ShadowApplicationPackageManager() {
    @Implementation
    override fun getPackageInfo(packageName: String?, flags: Int): PackageInfo? {
        val info = super.getPackageInfo(packageName, flags)
        if (info != null && info.signingInfo == null) {
            info.signingInfo = SigningInfo()
            Shadow.extract<ShadowSigningInfo>(info.signingInfo).setSignatures(arrayOf(Signature("0123456789abcdef")))
        }
        return info
    }
}

/**
 * The tests share one JVM, where a device starts a new process: before each test's App is created, drop the
 * library state a new process would not have (utilcode's application and activity list, SPUtils' cached
 * preferences of the last test's App, the EventBus subscribers of its activities). The app's own objects
 * (Global) keep their values: a test sets what it relies on. Registered in META-INF/services.
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val app = field(Utils::class.java, "sApp")
        (app.get(null) as Application?)?.let {
            Class.forName("com.blankj.utilcode.util.UtilsBridge").getDeclaredMethod("unInit", Application::class.java)
                .apply { isAccessible = true }.invoke(null, it)
        }
        app.set(null, null)
        (field(SPUtils::class.java, "SP_UTILS_MAP").get(null) as MutableMap<*, *>).clear()
        field(EventBus::class.java, "defaultInstance").set(null, null)
    }

    private fun field(c: Class<*>, name: String) = c.getDeclaredField(name).apply { isAccessible = true }
}
