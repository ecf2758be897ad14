// Stand-in for JPush's JCommonService (cn.jpush.android.service), written from the app's calls:
// the service the app declares for the push connection. The stand-in push service
// (JPushInterface) needs no connection, so this service does nothing and cannot be bound.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
