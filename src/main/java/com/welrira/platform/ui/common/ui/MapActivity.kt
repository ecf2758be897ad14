/*
 * Lets the user pick a place on an AMap 2D map and reports it through an event. initCallback
 * requests a location fix; on success it sets up the map, centres it there, reverse-geocodes that
 * point and feeds the address into searchAddress, which fills mMapList and the cbFeeds rows with
 * nearby POIs. While the camera moves, a marker follows the centre; when a move ends, the centre
 * is stored in mLat/mLng and the reverse-geocode and POI search run again. A typed search runs the
 * POI search by text and jumps to the first hit. Picking a row sets mItemData/mAddress, and commit
 * posts the adcode, title and centre coordinates, then finishes.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo

import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.util.EventUtil
import com.welrira.platform.util.GaoDeUtil
import com.welrira.platform.widget.CheckBoxFeedsView
import kotlinx.android.synthetic.main.activity_map.*

/**
 * @description 地点选择
 */
class MapActivity : BaseActivity() {

    // Written only in onCameraChangeFinish, so these hold the map centre, not the chosen POI's
    // location, and stay null until a camera move ends.
    internal var mLat: Double? = null
    internal var mLng: Double? = null
    // Created only after a successful location fix. Before that it is null, so every map call goes
    // through ?.
    internal var mMap: AMap? = null
    internal var mMarker: Marker? = null
    // Being non-null marks that the marker was already added, so onCameraChange adds it once and
    // only moves it afterwards.
    internal var mMarkerOption: MarkerOptions? = null

    // Title of the checked POI, or "" when no row is checked.
    internal var mAddress = ""
    // Comes from the latest successful reverse geocode, not from the checked POI.
    internal var mAdCode = ""
    internal var mCityDistrict=""
    // Indexes match cbFeeds rows, and onCheck uses its position to index this list.
    internal var mMapList = arrayListOf<PoiItem>()
    internal var mItemData:PoiItem?=null

    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, MapActivity::class.java))
        }
    }

    override fun getIntentData(extras: Bundle?) {

    }

    override fun initUI() {
        bindTitle("选择地点")
        cbFeeds.setCount(1)
    }

    override fun initCallback() {
        GaoDeUtil.startLocation(true, object : GaoDeUtil.LocationCallBack {
            override fun onSuccess(location: AMapLocation, code: Int, lng: Double, lat: Double) {
                val myLocationStyle = MyLocationStyle()
                myLocationStyle.myLocationType(0)

                // If the location request fails, this block never runs. The map stays unset and
                // only a toast is shown.
                mMap = initMap(mvMap)

                mMap?.setMyLocationStyle(myLocationStyle)
                mMap?.isMyLocationEnabled = true
                mMap?.moveCamera(CameraUpdateFactory.zoomTo(17f))

                // 设置地图控件（定位按钮）隐藏
                mMap?.uiSettings?.isMyLocationButtonEnabled = false
                // 设置地图控件（放大缩小按钮）隐藏
                mMap?.uiSettings?.isZoomControlsEnabled = false

                // Runs before the camera listener below is attached, so this first move does not
                // set mLat/mLng.
                mMap?.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(lat, lng)))

                // Reverse-geocodes the location fix. The resulting address seeds the first POI
                // list without moving the camera.
                GaoDeUtil.getAddressByLatlng(LatLng(lat, lng), object : GeocodeSearch.OnGeocodeSearchListener {
                    override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {

                    }

                    override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
                        // A null city or district appears as the text "null" in mCityDistrict. Only
                        // this first lookup sets mCityDistrict; camera moves do not update it.
                        mCityDistrict = "${result?.regeocodeAddress?.city}${result?.regeocodeAddress?.district}"
                        // A failed lookup (null result or code) leaves the code and the list as
                        // they were.
                        result?.regeocodeAddress?.adCode?.let { mAdCode = it }
                        result?.regeocodeAddress?.formatAddress?.let { searchAddress(false, it) }
                        dismissLoading()
                    }

                })

                // Attached after the initial camera moves, so only later moves reach it.
                mMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                    override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                        mLng = cameraPosition.target.longitude
                        mLat = cameraPosition.target.latitude
                        // Each finished move starts a new reverse geocode and POI search, and the
                        // results replace the list shown.
                        GaoDeUtil.getAddressByLatlng(LatLng(mLat!!, mLng!!), object : GeocodeSearch.OnGeocodeSearchListener {
                            override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {

                            }

                            override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
                                result?.regeocodeAddress?.adCode?.let { mAdCode = it }
                                result?.regeocodeAddress?.formatAddress?.let { searchAddress(false, it) }
                                dismissLoading()
                            }

                        })
                    }

                    // Fires repeatedly during a move, so the marker stays on the map centre as it
                    // pans.
                    override fun onCameraChange(cameraPosition: CameraPosition) {
                        if (null == mMarkerOption) {
                            mMarkerOption = MarkerOptions()
                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                                    .position(cameraPosition.target)
                                    .draggable(true)
                            mMarker = mMap?.addMarker(mMarkerOption)
                        } else {
                            mMarker?.position = cameraPosition.target
                        }
                    }
                })
            }

            override fun onFail(code: Int, message: String) {
                ToastUtils.showShort(message)
            }
        })

        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Passing true makes the results move the camera to the first POI found. That move
                // then triggers a fresh nearby search.
                searchAddress(true,etSearch.text.toString().trim())
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }
        cbFeeds.setOnCheckListener(object :CheckBoxFeedsView.OnCheckListener{
            override fun onCheck(position: Int) {
               // -1 means the user cleared the check, so the selection and address are reset.
               if (position!=-1){
                   mItemData=mMapList[position]
                   mAddress=mItemData?.title!!
               }else{
                   mItemData=null
                   mAddress=""
               }
            }
        })
        tvCommit.setOnClickListener {
            // A checked row is required. Without one, only a toast is shown and the activity stays
            // open.
            if (mItemData!=null){
                EventUtil.post(EventUtil.AddressOptions(mAdCode,mAddress,mLat!!,mLng!!))
                finish()
            }else{
                ToastUtils.showShort("请选择一个地址")
            }

        }
    }
    // move is true only for typed searches. Geocode-driven searches keep the camera where it is.
    fun searchAddress(move:Boolean,address: String) {
        GaoDeUtil.searchPoi(address, object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(item: PoiItem?, code: Int) {
            }

            override fun onPoiSearched(result: PoiResult?, code: Int) {
                if (move){
                    // Move to the first hit only when the search found something
                    val first = result?.pois?.firstOrNull()?.latLonPoint
                    if (first != null) {
                        mMap?.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(first.latitude, first.longitude)))
                    }
                }

                // The view and the list are cleared together so row positions keep matching list
                // indexes.
                cbFeeds.clearView()
                mMapList.clear()
                // A failed search (null result or poi list) leaves the list empty.
                result?.pois?.let { mMapList.addAll(it) }
                mMapList.forEachIndexed { index, item ->
                    cbFeeds.setData(index,item.title)
                }
            }
        })
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_map
    }

    // Forwards each lifecycle step to the map view, as the AMap MapView requires.
    override fun onResume() {
        super.onResume()
        mvMap?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mvMap?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mvMap?.onDestroy()
    }
}
