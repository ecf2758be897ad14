/*
 * Checks the AMap helper in two ways. First, navigation starts the AMap app with a route URI that
 * names this app as its source. Second, a location fix lands in Global, is posted to the server as
 * the user's last GPS, and a second start replaces the running client and stops it. PlayedLocation
 * hands the fix straight to the listener inside GaoDeUtil's current client.
 */
package com.welrira.platform.util

import android.Manifest
import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.amap.api.location.AMapLocation
import com.welrira.platform.Backend
import com.welrira.platform.Global
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import org.junit.Assert.assertFalse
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
        // Both package names are set, so the package manager reports the map app together with its
        // ApplicationInfo.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.autonavi.minimap"
            applicationInfo = ApplicationInfo().apply { packageName = "com.autonavi.minimap" }
        })
        GaoDeUtil.openGaoDe(Robolectric.buildActivity(Activity::class.java).setup().get(), 120.16, 30.28, "西湖文化广场")
        // The intent the helper fired is the next started activity, and its data is the route URI.
        val uri = shadowOf(app).nextStartedActivity.data.toString()
        assertTrue(uri, uri.startsWith("androidamap://route?sourceApplication=找工平台&"))
    }

    @Test
    fun theAppsLocationFixIsPostedAndKeptForDistances() {
        Backend.login("13700077001", 2)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Zeroed first, so the tick below only passes once the new fix has been written.
        Global.lng = 0.0
        Global.lat = 0.0
        // Setting up MainActivity is what leaves a client in GaoDeUtil.mClient, which
        // PlayedLocation.fix requires.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // fix stops that client and calls the app's listener with a GPS fix of error code 0.
        PlayedLocation.fix(120.155, 30.274)
        tick { Global.lng == 120.155 && Global.lat == 30.274 }
        // the server keeps it as the user's last place
        assertTrue(Backend.call { Api.userInfo(it) }.contains("\"last_gps\":\"120.155,30.274\""))

        // a start while the last client still looks: that one is stopped
        val ignored = object : GaoDeUtil.LocationCallBack {
            override fun onSuccess(location: AMapLocation, code: Int, lng: Double, lat: Double) = Unit
            override fun onFail(code: Int, message: String) = Unit
        }
        // Starting once and waiting for isStarted gives a running client to compare against.
        GaoDeUtil.startLocation(false, ignored)
        tick { GaoDeUtil.mClient?.isStarted == true }
        val first = GaoDeUtil.mClient!!
        GaoDeUtil.startLocation(false, ignored)
        // The second start must install a new client object and stop the first one.
        tick { GaoDeUtil.mClient !== first }
        tick { !first.isStarted }
        // The last client is destroyed so it does not keep running after the test.
        GaoDeUtil.mClient!!.onDestroy()
    }
}
