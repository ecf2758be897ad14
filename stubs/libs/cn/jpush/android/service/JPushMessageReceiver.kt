// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service), written from the app's
// calls: receives the stand-in push service's broadcasts (JPushInterface.ACTION_MESSAGE) and calls
// the callback for each event; the callbacks do nothing unless overridden.
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage

open class JPushMessageReceiver : BroadcastReceiver() {

    @Suppress("DEPRECATION")
    final override fun onReceive(context: Context, intent: Intent) {
        val payload = intent.getSerializableExtra(JPushInterface.EXTRA_PAYLOAD)
        // Only these five events reach a callback; the real JPush receiver has more, such as
        // onNotifyMessageDismiss and onAliasOperatorResult, which this stub never calls.
        when (intent.getStringExtra(JPushInterface.EXTRA_EVENT)) {
            JPushInterface.EVENT_REGISTER -> onRegister(context, payload as String?)
            JPushInterface.EVENT_CONNECTED -> onConnected(context, payload == true)
            JPushInterface.EVENT_MESSAGE -> onMessage(context, payload as CustomMessage?)
            JPushInterface.EVENT_NOTIFICATION_ARRIVED -> onNotifyMessageArrived(context, payload as NotificationMessage?)
            JPushInterface.EVENT_NOTIFICATION_OPENED -> onNotifyMessageOpened(context, payload as NotificationMessage?)
        }
    }

    open fun onRegister(context: Context?, registrationId: String?) {}

    open fun onConnected(context: Context?, isConnected: Boolean) {}

    open fun onMessage(context: Context?, message: CustomMessage?) {}

    open fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {}

    open fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {}
}
