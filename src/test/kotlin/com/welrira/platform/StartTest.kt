package com.welrira.platform

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.blankj.utilcode.util.SPUtils
import com.welrira.platform.ui.common.ui.LoginActivity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start (README: "Start the app"): the backend stand-in, then the app from its launcher intent (App, then
 * SplashActivity) with CONFIG_IP on the stand-in, following each screen it opens up to the login screen. Every step
 * prints the activity showing and saves its picture as target/start-N-Name.png (real pixels with Robolectric's
 * native graphics, which the README command turns on).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class StartTest {

    @Test
    fun theLauncherIntentLeadsToTheLoginScreen() {
        val server = Backend.use()
        val app = RuntimeEnvironment.getApplication()
        println("[start] backend stand-in at ${server.baseUrl()}; ${app.javaClass.name} with CONFIG_IP=${SPUtils.getInstance().getString("CONFIG_IP")}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var last: Activity? = null
        for (step in 1..5) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent!!.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            val png = File("target/start-$step-${cls.simpleName}.png")
            save(activity, png)
            println("[start] $step: ${cls.simpleName} showing, picture $png")
            // the screen that opened the login is closed: back from the login leaves the app
            if (activity is LoginActivity) return assertTrue(last!!.isFinishing)
            last = activity
            tick { intent = shadowOf(app).nextStartedActivity; intent != null }
        }
        assertTrue("no login screen within 5 screens", false)
    }

    private fun save(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
