/*
 * Wraps the AMap SDK for device location, reverse geocoding and POI search, and hands routes off
 * to the AMap app. initialize stores the context and records privacy consent, and must run before
 * startLocation, which builds its client from that stored context. startLocation asks for the
 * location permission. On each grant it replaces the shared client, caches each fix in mLng and
 * mLat, uploads it, and reports success only after the upload succeeds. The search helpers use
 * Global.context instead, and each call builds a new search object.
 */
package com.welrira.platform.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.ServiceSettings
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.callback.XCallBack

object GaoDeUtil {

    //上下文
    internal var mContext: Context? = null
    /**
     * Null until the first permission grant in startLocation, then replaced on every grant.
     */
    internal var mOption: AMapLocationClientOption? = null
    internal var mClient: AMapLocationClient? = null

    // 当前定位经纬度
    internal var mLng: Double? = null
    /**
     * Set from each successful fix before the upload starts, so they keep the last fix even when
     * the upload fails.
     */
    internal var mLat: Double? = null


    //保存上下文
    fun initialize(context: Context) {
        // Read later by startLocation to build the location client; the search helpers do not use
        // it.
        mContext = context
        // The AMap location and search SDKs do nothing (location) or throw (search) until told that the
        // privacy terms were shown and agreed to (the login screen offers them).
        AMapLocationClient.updatePrivacyShow(context, true, true)
        AMapLocationClient.updatePrivacyAgree(context, true)
        ServiceSettings.updatePrivacyShow(context, true, true)
        ServiceSettings.updatePrivacyAgree(context, true)
    }


    /**
     * 开始定位
     * @param once:是否只定位一次
     * @param callback：结果
     */
    fun startLocation(once: Boolean, callback: LocationCallBack) {
        // On denial only a toast appears and neither callback method runs, so a caller waiting on
        // callback hears nothing.
        PermissionUtils.permission("LOCATION")
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // Every grant builds a new option and client and overwrites mOption and
                    // mClient; the earlier client is stopped and released first.
                    mOption = AMapLocationClientOption()
                    mClient?.onDestroy()
                    mClient = AMapLocationClient(mContext)
                    //可选，是否只定位一次,默认为false
                    mOption?.isOnceLocation = once
                    //可选，设置是否使用缓存定位,默认为true
                    mOption?.isLocationCacheEnable = true
                    mOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                    //给定位客户端对象设置定位参数
                    mClient?.setLocationOption(mOption)
                    mClient?.setLocationListener(object : AMapLocationListener {
                        override fun onLocationChanged(location: AMapLocation?) {
                            // A null location is dropped without any callback.
                            if (location != null) {
                                // Only LOCATION_SUCCESS updates the cached coordinates and starts
                                // the upload; any other code goes straight to onFail with the
                                // SDK's own code and text.
                                if (location.errorCode == AMapLocation.LOCATION_SUCCESS) {
                                    mLng = location.longitude
                                    mLat = location.latitude
                                    // The fix is sent as "lng,lat", e.g. longitude 116.4 and
                                    // latitude 39.9 give "116.4,39.9". When once is false the
                                    // client keeps reporting, so each successful fix is uploaded
                                    // and reported on its own.
                                    Api.postGPS("$mLng,$mLat",object :XCallBack{
                                        override fun success(result: String) {
                                            callback.onSuccess(location, location.errorCode, mLng!!, mLat!!)
                                        }

                                        override fun fail(reason: String?) {
                                            // An upload failure is reported with the fixed code
                                            // 240 and the upload's reason, not with a location
                                            // error code.
                                            callback.onFail(240, reason!!)
                                        }
                                    })
                                } else {
                                    //定位失败
                                    callback.onFail(location.errorCode, location.errorInfo!!)
                                }
                            }
                        }
                    })
                    //启动定位
                    mClient?.startLocation()
                }

                override fun onDenied() {
                    ToastUtils.showShort("请同意获取权限")
                }
            }).request()
    }

    /**
     * 定位结果回调接口
     */
    interface LocationCallBack {
        //成功
        fun onSuccess(location: AMapLocation, code: Int, lng: Double, lat: Double)

        //失败
        fun onFail(code: Int, message: String)
    }

    /**
     * @param context:上下文
     * @param lng:目标经度
     * @param lat:目标纬度
     * @param name:目标名称
     */
    fun openGaoDe(context: Context, lng: Double, lat: Double, name: String) {
        //判断是否安装高德地图
        if (AppUtils.isAppInstalled("com.autonavi.minimap")) {
            // Opens the AMap app's route screen from the current position to the target; if the
            // app is missing, only a toast is shown.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage("com.autonavi.minimap")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // Latitude goes in dlat and longitude in dlon, so lng 116.4 and lat 39.9 yield
            // "&dlat=39.9&dlon=116.4". Only the target name is URL-encoded; the app name and the
            // start label go in as they are.
            intent.data = Uri.parse(
                "androidamap://route?sourceApplication=${context.getString(R.string.app_name)}&" +
                        "sname=我的位置" +
                        "&dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(name) + "&dev=0&t=0"
            )
            context.startActivity(intent)
        } else {
            ToastUtils.showShort("高德地图未安装")
        }
    }

    /**
     * 根据经纬度寻找地址
     * @param latLng:经纬度
     * @param listener:回调
     */
    fun getAddressByLatlng(
        latLng: LatLng,
        listener: GeocodeSearch.OnGeocodeSearchListener
    ) {
        // 经纬度查询地址的位置
        val point = LatLonPoint(latLng.latitude, latLng.longitude)
        // 构造查询对象
        val query = RegeocodeQuery(point, 500f, "autonavi")
        // 异步查询
        val geocodeSearch = GeocodeSearch(Global.context)
        // The point is built latitude first, the query covers a radius of 500 around it, and
        // results reach the caller only through the listener.
        geocodeSearch.getFromLocationAsyn(query)
        // 设置地理位置搜索回调监听
        geocodeSearch.setOnGeocodeSearchListener(listener)
    }


    /**
     * 搜索Poi
     * @param keywords:关键字
     * @param listener:回调
     */
    fun searchPoi(keywords: String, listener: PoiSearch.OnPoiSearchListener) {
        // 关键字搜索条件,参数：1.关键字(必填参数)，2.查询类型(默认为"") ，3.查询范围
        val query = PoiSearch.Query(keywords, "", "")
        // 搜索 分页  一页多少条数据
        query.pageSize = 10
        // 搜索 分页  当前页码
        query.pageNum = 0
        // Only the first page of at most 10 results is requested, with no type or city filter;
        // results arrive only through listener.
        val poiSearch = PoiSearch(Global.context, query)
        poiSearch.setOnPoiSearchListener(listener)
        poiSearch.searchPOIAsyn()
    }

}
