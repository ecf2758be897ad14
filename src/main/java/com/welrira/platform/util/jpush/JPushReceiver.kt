/*
 * Receives JPush callbacks. Connection state, the registration id and arriving notifications or
 * custom messages are only logged, while a tapped notification opens a screen.
 * onNotifyMessageOpened parses the notification extras into a MessageFeedsModelItem, then picks
 * the target activity from Global.role and the item's type, so the same type number can lead to
 * different screens for role 1 and role 2. Every intent it starts carries the notification title
 * in its extras and has NEW_TASK and CLEAR_TOP set.
 */
package com.welrira.platform.util.jpush

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.welrira.platform.Global
import com.welrira.platform.model.MessageFeedsModelItem
import com.welrira.platform.ui.common.ui.MyTaskActivity
import com.welrira.platform.ui.core.ui.main.demand.ApplyActivity
import com.welrira.platform.ui.core.ui.main.demand.MyReleaseActivity
import com.welrira.platform.ui.core.ui.message.MasterOrderDetailActivity

class JPushReceiver : JPushMessageReceiver() {
    companion object{
        const val TAG = "极光推送"
        const val MSG_SET_ALIAS = 1001
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        super.onConnected(context, isConnected)
        // The connection result is only logged; nothing else here reacts to it.
        LogUtils.e(TAG + "连接：" + if(isConnected) "成功" else "失败")
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        // The registration id is only logged, not stored or sent anywhere from here.
        LogUtils.e("极光推送注册：" + registrationId)
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        LogUtils.e("极光推送接收消息：" + message.toString())
    }

    override fun onMessage(context: Context?, message: CustomMessage?) {
        super.onMessage(context, message)
        LogUtils.e("极光推送接收消息：" + message.toString())
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        LogUtils.e("极光推送打开消息：" + message.toString())

        // The notification extras are expected to be a JSON object that maps onto
        // MessageFeedsModelItem; without them the notification opens nothing.
        val feedsItem = GsonUtils.fromJson(message?.notificationExtras,MessageFeedsModelItem::class.java) ?: return
        val bundle = Bundle()
        bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE",message?.notificationTitle)
        // Roles other than 1 and 2, and types not listed under a role, open nothing.
        when(Global.role){
            1 -> {
                when (feedsItem.type) {
                    1 -> { //任务发布邀请
                        val intent = Intent(context, ApplyActivity::class.java)
                        // If publishedTasksId is missing, this throws NullPointerException out of
                        // the callback instead of opening ApplyActivity. The later KEY_ID branches
                        // behave the same way with their own ids.
                        bundle.putString("KEY_ID",feedsItem.attachParams?.publishedTasksId ?: throw NullPointerException())
                        intent.putExtras(bundle)
                        // NEW_TASK is needed to start an activity from a receiver's non-activity
                        // context, and CLEAR_TOP drops the activities above an existing instance
                        // of the target.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        // With a null context, the safe call skips the start silently.
                        context?.startActivity(intent)
                    }
                    3 -> {//待接受/待确认任务
                        // The task list opens with no id; only the title travels in the bundle.
                        val intent = Intent(context, MyTaskActivity::class.java)
                        intent.putExtras(bundle)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(intent)
                    }

                    4 -> {//我的发布
                        val intent = Intent(context, MyReleaseActivity::class.java)
                        intent.putExtras(bundle)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(intent)
                    }

                    7, 9, 10 -> { //收到师傅邀请 //任务开始时间更改 //任务结束时间更改
                        val intent = Intent(context, MasterOrderDetailActivity::class.java)
                        // KEY_TYPE 0 opens the order view of the mission, as MessageAdapter does.
                        bundle.putInt("KEY_TYPE",0)
                        bundle.putString("KEY_ID",feedsItem.attachParams?.missionId ?: throw NullPointerException())
                        intent.putExtras(bundle)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(intent)
                    }
                    else -> {
                    }
                }
            }
            2 -> {
                when (feedsItem.type) {
                    2 -> {
                        //生成任务邀约
                        val intent = Intent(context, MasterOrderDetailActivity::class.java)
                        // Role 2 opens the order detail with KEY_TYPE 1 and the invitation id,
                        // where role 1 uses KEY_TYPE 0 and missionId.
                        bundle.putInt("KEY_TYPE", 1)
                        bundle.putString("KEY_ID",feedsItem.attachParams?.missionInvitationId ?: throw NullPointerException())
                        intent.putExtras(bundle)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP  or Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(intent)
                    }
                    // For role 2, types 7 and 10 open MyTaskActivity, not the order detail they
                    // open for role 1.
                    10, 5, 6, 7, 8 -> {
                        //登记考勤 //师傅开通/拒绝 //批量拒绝 //雇主开通拒绝 //雇主移除
                        val intent = Intent(context, MyTaskActivity::class.java)
                        bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE",message?.notificationTitle)
                        intent.putExtras(bundle)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP  or Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(intent)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
