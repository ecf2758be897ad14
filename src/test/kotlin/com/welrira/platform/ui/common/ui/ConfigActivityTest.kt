/*
 * Checks that the test app starts as App and sets Global.context. It also checks that a URL typed
 * into ConfigActivity is trimmed, saved as CONFIG_IP and made Global.baseUrl before the screen
 * finishes.
 */
package com.welrira.platform.ui.common.ui

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.welrira.platform.App
import com.welrira.platform.Global
import com.welrira.platform.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigActivityTest {

    @Test
    fun appStartsAndTypedUrlBecomesTheBaseUrl() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertSame(app, Global.context)

        val activity = Robolectric.buildActivity(ConfigActivity::class.java).setup().get()
        // the page sits in the frame's content, under the top bar
        val content = activity.findViewById<FrameLayout>(R.id.llContent)
        val configEt = activity.findViewById<EditText>(R.id.etConfig)
        // An identity check: the EditText found through the activity is the one inside the page
        // held by llContent.
        assertTrue(content.getChildAt(0).findViewById<EditText>(R.id.etConfig) === configEt)
        assertSame(activity.topBar, activity.findViewById<LinearLayout>(R.id.llTitle).getChildAt(0))
        assertEquals("配置", activity.findViewById<TextView>(R.id.base_centre_text).text.toString())
        // The field starts out holding mIP.
        assertEquals(activity.mIP, configEt.text.toString())

        // Surrounding spaces show that commit trims them; the trailing slash is kept as typed.
        configEt.setText("  http://127.0.0.1:8080/  ")
        activity.findViewById<TextView>(R.id.tvCommit).performClick()

        assertEquals("http://127.0.0.1:8080/", SPUtils.getInstance().getString("CONFIG_IP"))
        assertEquals("http://127.0.0.1:8080/", Global.baseUrl)
        // The commit also finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
