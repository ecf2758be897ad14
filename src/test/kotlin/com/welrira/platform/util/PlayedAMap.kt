package com.welrira.platform.util

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.lang.reflect.Modifier
import java.util.IdentityHashMap

/*
 * The device's location service and AMap's web services, played by the tests. The app's AMap clients are real: a test
 * hands a fix to the listener GaoDeUtil gave the location client; each reverse geocode and place search stops here and
 * waits in `asked` until a test answers it (the test class declares @Config(instrumentedPackages =
 * [PlayedAMap.GEOCODER, PlayedAMap.POI], shadows = [PlayedGeocodeSearch::class, PlayedPoiSearch::class])).
 */
object PlayedAMap {
    const val GEOCODER = "com.amap.api.services.geocoder"
    const val POI = "com.amap.api.services.poisearch"
}

/** The device's location service: it answers the location client GaoDeUtil started last, through the listener the app gave it. */
object PlayedLocation {
    /** A fix at [lng], [lat] (or the error [code]); the client stops looking for one of its own. */
    fun fix(lng: Double, lat: Double, code: Int = 0, info: String = "success") {
        val client = GaoDeUtil.mClient!!
        client.stopLocation()
        listener(client).onLocationChanged(AMapLocation("gps").apply {
            longitude = lng
            latitude = lat
            errorCode = code
            errorInfo = info
        })
    }

    /** The app's listener, held somewhere inside the SDK's client (whose fields have no stable names). */
    private fun listener(client: AMapLocationClient): AMapLocationListener {
        val seen = IdentityHashMap<Any, Unit>()
        val queue = ArrayDeque<Any>(listOf(client))
        while (queue.isNotEmpty()) {
            val o = queue.removeFirst()
            if (seen.put(o, Unit) != null) continue
            if (o is AMapLocationListener && o.javaClass.name.startsWith("com.welrira")) return o
            when (o) {
                is Collection<*> -> queue.addAll(o.filterNotNull())
                is Array<*> -> queue.addAll(o.filterNotNull())
                else -> {
                    var c: Class<*>? = o.javaClass
                    while (c != null && (c.name.startsWith("com.loc.") || c.name.startsWith("com.amap."))) {
                        c.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.type.isPrimitive }
                            .forEach { f -> f.isAccessible = true; f.get(o)?.let(queue::add) }
                        c = c.superclass
                    }
                }
            }
        }
        error("no location listener in the client")
    }
}

@Implements(GeocodeSearch::class)
class PlayedGeocodeSearch {
    private lateinit var query: RegeocodeQuery
    private var listener: GeocodeSearch.OnGeocodeSearchListener? = null

    @Implementation
    fun getFromLocationAsyn(query: RegeocodeQuery) {
        this.query = query
        asked.add(this)
    }

    @Implementation
    fun setOnGeocodeSearchListener(listener: GeocodeSearch.OnGeocodeSearchListener?) {
        this.listener = listener
    }

    /** AMap's answer: the point asked about lies at [address], in the district [adcode]. */
    fun answer(adcode: String, address: String) = listener!!.onRegeocodeSearched(RegeocodeResult(query, RegeocodeAddress().apply {
        adCode = adcode
        formatAddress = address
    }), 1000)

    /** AMap's answer when the lookup fails: no result, and the error [code]. */
    fun fail(code: Int) = listener!!.onRegeocodeSearched(null, code)

    val point: LatLonPoint get() = query.point

    companion object {
        val asked = ArrayList<PlayedGeocodeSearch>()
    }
}

@Implements(PoiSearch::class)
class PlayedPoiSearch {
    @RealObject
    private lateinit var real: PoiSearch
    private var listener: PoiSearch.OnPoiSearchListener? = null

    @Implementation
    fun setOnPoiSearchListener(listener: PoiSearch.OnPoiSearchListener?) {
        this.listener = listener
    }

    @Implementation
    fun searchPOIAsyn() {
        asked.add(this)
    }

    val keywords: String get() = real.query.queryString

    /** AMap's answer: the places found, by title and point. */
    fun answer(vararg places: Pair<String, LatLonPoint>) = listener!!.onPoiSearched(PoiResult.createPagedResult(real.query, null,
        emptyList(), emptyList(), 10, 1, ArrayList(places.mapIndexed { i, (title, point) -> PoiItem("P$i", point, title, "") })), 1000)

    /** AMap's answer when the search fails: no result, and the error [code]. */
    fun fail(code: Int) = listener!!.onPoiSearched(null, code)

    companion object {
        val asked = ArrayList<PlayedPoiSearch>()
    }
}
