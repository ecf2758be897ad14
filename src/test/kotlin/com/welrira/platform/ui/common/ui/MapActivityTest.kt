/*
 * Checks the address picker that MerchantEnterActivity opens. A played location fix, reverse
 * geocode and nearby POI search are fed in step by step, and the ticked place must come back to
 * the calling screen with an area code and coordinates. The played search classes record each
 * request in their asked lists and answer only when the test calls answer or fail. The steps
 * therefore follow the order in which the map screen asks: the location, then the address at the
 * centre, then a keyword search for places using that address.
 */
package com.welrira.platform.ui.common.ui

import android.Manifest
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.amap.api.maps2d.MapsInitializer
import com.amap.api.services.core.LatLonPoint
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.main.demand.MerchantEnterActivity
import com.welrira.platform.util.PlayedAMap
import com.welrira.platform.util.PlayedGeocodeSearch
import com.welrira.platform.util.PlayedLocation
import com.welrira.platform.util.PlayedPoiSearch
import com.welrira.platform.widget.CheckBoxFeedsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [PlayedAMap.GEOCODER, PlayedAMap.POI], shadows = [PlayedGeocodeSearch::class, PlayedPoiSearch::class])
class MapActivityTest {

    @Test
    fun thePlacePickedNearTheFixGoesBackToTheScreenThatAsked() {
        Backend.login("13700078001", 1)
        DemandSetup.dictionaries()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        MapsInitializer.setNetworkEnable(false) // no map tiles here
        // The asked lists are reached through the class, not an instance, so they outlive a test;
        // clearing them first keeps index 0 from being a leftover request.
        PlayedGeocodeSearch.asked.clear()
        PlayedPoiSearch.asked.clear()
        MerchantEnterActivity.actionStart(DemandSetup.host())
        val caller = open(MerchantEnterActivity::class.java)
        caller.findViewById<View>(R.id.tvAddress).performClick()
        val map = open(MapActivity::class.java)

        // the location service fails first, then finds the device
        PlayedLocation.fix(0.0, 0.0, 12, "缺少定位权限")
        // The failing fix must surface as a toast that starts with the error text it was given.
        tick { toast()?.startsWith("缺少定位权限") == true }
        PlayedLocation.fix(120.13, 30.28)
        // AMap: the address at the map's centre, then the places near it
        tick { map.mLat != null && PlayedGeocodeSearch.asked.isNotEmpty() }
        assertEquals(30.28, PlayedGeocodeSearch.asked[0].point.latitude, 1e-6)
        // each lookup fails once first (AMap's network error), which changes nothing
        PlayedGeocodeSearch.asked.forEach { it.fail(1802) }
        // After the failed geocode the area code is still empty and no place search has been
        // asked, since that search waits for a geocode answer.
        assertEquals(listOf("", 0), listOf(map.mAdCode, PlayedPoiSearch.asked.size))
        PlayedGeocodeSearch.asked.forEach { it.answer("330106", "浙江省杭州市西湖区文三路100号") }
        tick { PlayedPoiSearch.asked.isNotEmpty() }
        assertEquals("浙江省杭州市西湖区文三路100号", PlayedPoiSearch.asked[0].keywords)
        PlayedPoiSearch.asked.forEach { it.fail(1802) }
        assertTrue(map.mMapList.isEmpty())
        // Two places are answered; the check below reads them at children 0 and 2, so the second
        // place is child 2, not child 1.
        PlayedPoiSearch.asked.forEach { it.answer("文三路100号" to LatLonPoint(30.28, 120.13), "西湖文化广场" to LatLonPoint(30.27, 120.16)) }

        val places = map.findViewById<CheckBoxFeedsView>(R.id.cbFeeds)
        assertEquals(listOf("文三路100号", "西湖文化广场"), listOf(0, 2).map { (places.getChildAt(it) as CheckBox).text.toString() })
        (places.getChildAt(2) as CheckBox).performClick()
        map.findViewById<View>(R.id.tvCommit).performClick()
        tick { map.isFinishing }
        // The caller gets the ticked place's name but the fix's coordinates (30.28, 120.13), not
        // the picked place's 30.27, 120.16, within 1e-4.
        assertEquals("西湖文化广场", caller.findViewById<TextView>(R.id.tvAddress).text.toString())
        assertEquals("330106", caller.mAdCode)
        assertEquals(30.28, caller.mLat!!, 1e-4)
        assertEquals(120.13, caller.mLng!!, 1e-4)
    }
}
