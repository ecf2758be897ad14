// Stand-in for the JPush client (cn.jpush.android.api), written from the app's calls. There is no
// push server: this object plays the push service. init() gives the install a registration id
// (made once, kept in SharedPreferences, so stable per install) and reports registration and
// connection. Messages come in through deliver(), which a test calls to play the push server.
// Every event reaches the app as a broadcast with action ACTION_MESSAGE, limited to the app's own
// package, so the manifest declares the app's JPushMessageReceiver subclass with an intent-filter
// for that action; the receiver turns the broadcast into the matching callback on the main thread.
package cn.jpush.android.api

import android.content.Context
import android.content.Intent
import android.util.Log
import java.io.Serializable
import java.util.UUID

object JPushInterface {
    const val ACTION_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE"
    const val EXTRA_EVENT = "cn.jpush.android.EVENT"
    const val EXTRA_PAYLOAD = "cn.jpush.android.PAYLOAD"

    /** Payload: the registration id (String). */
    const val EVENT_REGISTER = "register"
    /** Payload: whether connected (Boolean). */
    const val EVENT_CONNECTED = "connected"
    /** Payload: a CustomMessage. */
    const val EVENT_MESSAGE = "message"
    /** Payload: a NotificationMessage. */
    const val EVENT_NOTIFICATION_ARRIVED = "notification_arrived"
    /** Payload: a NotificationMessage (the user tapped the notification). */
    const val EVENT_NOTIFICATION_OPENED = "notification_opened"

    private const val PREFS = "cn.jpush.android.standin"
    private const val KEY_ID = "registration_id"
    private const val KEY_ALIAS = "alias"
    private var debugMode = false

    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }

    fun init(context: Context) {
        deliver(context, EVENT_REGISTER, getRegistrationID(context))
        deliver(context, EVENT_CONNECTED, true)
    }

    fun getRegistrationID(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY_ID, null) ?: UUID.randomUUID().toString().replace("-", "").also {
            prefs.edit().putString(KEY_ID, it).apply()
        }
    }

    /** The alias this install is known by to the push server; the sequence only tags the call. */
    fun setAlias(context: Context?, sequence: Int, alias: String?) {
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putString(KEY_ALIAS, alias)?.apply()
        log("setAlias $sequence $alias")
    }

    fun deleteAlias(context: Context?, sequence: Int) {
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.remove(KEY_ALIAS)?.apply()
        log("deleteAlias $sequence")
    }

    /** Hands one event to the app's receivers (see EVENT_*). */
    fun deliver(context: Context, event: String, payload: Serializable?) {
        log("$event $payload")
        context.sendBroadcast(
            Intent(ACTION_MESSAGE).setPackage(context.packageName)
                .putExtra(EXTRA_EVENT, event)
                .putExtra(EXTRA_PAYLOAD, payload)
        )
    }

    private fun log(text: String) {
        if (debugMode) Log.d("JPush", text)
    }
}
