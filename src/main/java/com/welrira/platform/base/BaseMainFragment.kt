/*
 * Base for home-screen fragments that, in initCallback, starts four requests: banner, report,
 * person count and ad config. Each response is parsed with Gson and passed to the matching
 * abstract callback, and each failure shows the reason as a toast. Every onResume also requests
 * the red packet and shows a popup for its first entry.
 */
package com.welrira.platform.base

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.AdConfigModel
import com.welrira.platform.model.AdConfigModelData
import com.welrira.platform.model.BannerModel
import com.welrira.platform.model.RedPacketModel
import com.welrira.platform.model.ReportModel
import com.welrira.platform.model.StringModel
import com.welrira.platform.util.Api
import com.welrira.platform.widget.RedPacketPopup

/**
 * Description: 首页 Fragment 封装基础请求：
 *  1. 轮播图
 *  2. 报表
 *  3. 入驻人数
 *  4. 广告
 */
abstract class BaseMainFragment: LazyFragment() {

    abstract fun bannerCallback(model: BannerModel)

    abstract fun reportCallback(model: ReportModel)

    abstract fun enterCountCallback(data: String)

    abstract fun adConfigCallback(data: List<AdConfigModelData>)

    override fun initCallback() {
        // 轮播
        Api.banner(object: XCallBack{
            override fun success(result: String) {
                // The full BannerModel is passed on, while the person-count and ad callbacks
                // receive only the data field.
                bannerCallback(GsonUtils.fromJson(result, BannerModel::class.java))
            }
            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }
        })
        // 报表
        Api.report(object: XCallBack{
            override fun success(result: String) {
                reportCallback(GsonUtils.fromJson(result, ReportModel::class.java))
            }
            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }
        })
        // 入驻人数
        Api.personCount(object: XCallBack{
            override fun success(result: String) {
                // Only the data field of StringModel reaches the subclass.
                enterCountCallback(GsonUtils.fromJson(result, StringModel::class.java).data)
            }
            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }
        })
        // 首页广告
        Api.adConfig(object: XCallBack{
            override fun success(result: String) {
                // Only the list in AdConfigModel's data field is passed on.
                adConfigCallback(GsonUtils.fromJson(result, AdConfigModel::class.java).data)
            }
            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // 红包
        Api.redPacket(object : XCallBack {
            override fun success(result: String) {
                try {
                    val model = GsonUtils.fromJson(result, RedPacketModel::class.java)
                    // Only the first entry is used. An empty list throws an index exception, which
                    // the catch below handles, so no popup appears.
                    XPopup.Builder(context!!).dismissOnTouchOutside(false).asCustom(RedPacketPopup(context!!, model.data[0].private_notice_id, model.data[0].extra)).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // A failed red-packet request is ignored, with no toast, unlike the four requests in
            // initCallback.
            override fun fail(reason: String?) {}
        })
    }

 }
