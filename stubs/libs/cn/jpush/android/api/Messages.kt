// Stand-in for JPush's message types (cn.jpush.android.api), written from the app's calls: what a
// push carries; Serializable so it travels in the broadcast that delivers it.
package cn.jpush.android.api

import java.io.Serializable

/** A notification shown to the user; the extras are a JSON object as text. */
class NotificationMessage(
    var msgId: String? = null,
    var notificationTitle: String? = null,
    var notificationContent: String? = null,
    var notificationExtras: String? = null
) : Serializable {
    override fun toString() =
        "NotificationMessage(msgId=$msgId, notificationTitle=$notificationTitle, notificationContent=$notificationContent, notificationExtras=$notificationExtras)"
}

/** A message for the app itself, not shown. */
class CustomMessage(
    var messageId: String? = null,
    var title: String? = null,
    var message: String? = null,
    var extra: String? = null
) : Serializable {
    override fun toString() = "CustomMessage(messageId=$messageId, title=$title, message=$message, extra=$extra)"
}
