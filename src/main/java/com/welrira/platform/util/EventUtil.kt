/*
 * Groups the app's EventBus event types, each a MessageEvent subclass carrying only the fields a
 * receiver needs, and posts them on the default bus. Senders call post and subscribers pick events
 * out by class, so adding an event needs a new subclass here and a subscriber for that type.
 */
package com.welrira.platform.util

import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.PerfessionTypeModelData
import com.welrira.platform.model.WechatTokenModel
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.greenrobot.eventbus.EventBus

object EventUtil {
    class SelectMallType(var position: Int): MessageEvent()

    /**
     * All events share the single default EventBus, so a subscriber registered on another instance
     * never sees them.
     */
    fun post(event: MessageEvent) {
        EventBus.getDefault().post(event)
    }

    // 分类导航版
    class MallCategoryEvent(var position: Int): MessageEvent()
    // 分类导航版
    class FindMasterCategoryEvent(var position: Int, var data: PerfessionTypeModelData): MessageEvent()
    // 重新登录
    class Relogin(): MessageEvent()
    // 微信第三方登录(成功)
    class WechatLoginSuccess(var model: WechatTokenModel): MessageEvent()
    // 微信支付回调
    class WechatPay(var status: Boolean): MessageEvent()
    // 关闭
    class Finish(): MessageEvent()
    // 微信第三方登录(绑定成功)
    class WechatBind(var model: WechatTokenModel): MessageEvent()
    // 微信第三方登录(授权成功)
    class WechatStatus(var result: BaseResp): MessageEvent()
    // 绑定手机号
    class BindMobileSuccess(): MessageEvent()
    // 通知栏消息显示
    class MessageCount(var count: String): MessageEvent()
    // 刷新我的接单列表
    class RefreshMyTaskFeeds(): MessageEvent()
    // 刷新我的发布列表
    class RefreshMyReleaseFeeds(): MessageEvent()
    // 刷新系统通知列表
    class RefreshSystemNoticeFeeds(): MessageEvent()
    // 刷新消息列表列表
    class RefreshMessageFeeds(): MessageEvent()

    class CancelSearchActivity(): MessageEvent()

    /**
     * Carries an area code and address text with latitude and longitude as doubles.
     */
    class AddressOptions(var adcode: String, var address: String, var lat: Double, var lng: Double): MessageEvent()
    // 地址更新成功
    class UpAddressSuccess(): MessageEvent()
    // 选择保险
    class SelectInsurance(var level: Int,var price: Double): MessageEvent()
    // 选择多个Type(String)
    class SelectMasterType(var list: List<String>): MessageEvent()
}
