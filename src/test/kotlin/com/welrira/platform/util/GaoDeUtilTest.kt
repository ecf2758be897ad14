package com.welrira.platform.util

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GaoDeUtilTest {

    @Test
    fun navigationNamesTheAppToTheMapApp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.autonavi.minimap"
            applicationInfo = ApplicationInfo().apply { packageName = "com.autonavi.minimap" }
        })
        GaoDeUtil.openGaoDe(Robolectric.buildActivity(Activity::class.java).setup().get(), 120.16, 30.28, "西湖文化广场")
        val uri = shadowOf(app).nextStartedActivity.data.toString()
        assertTrue(uri, uri.startsWith("androidamap://route?sourceApplication=找工平台&"))
    }
}
