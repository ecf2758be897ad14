package com.welrira.platform.ui.core.ui.main.master

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.welrira.platform.R
import com.welrira.platform.model.StringModel
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.started
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.widget.FeedsView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared by the tests of the master's screens. */
object MasterSetup {
    fun data(body: String): String = GsonUtils.fromJson(body, StringModel::class.java).data

    /** Row [i] of a feed once it is laid out, scrolled to. */
    fun row(feed: FeedsView, i: Int): View = item(feed.feedView!!, i)

    fun item(list: RecyclerView, i: Int): View {
        tick {
            list.scrollToPosition(i)
            list.findViewHolderForAdapterPosition(i) != null
        }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The main screen's 我的 tab, its entry [id] tapped: the start of [cls] that follows. */
    fun fromMine(id: Int, cls: Class<*>): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.findViewById<ViewGroup>(R.id.ctlMain).getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        tick { main.findViewById<View?>(id)?.isShown == true }
        main.findViewById<View>(id).performClick()
        return started(cls)
    }

    /** Taps [view] to call [tel] (the user allows calls) and confirms the app's dialog; the number dialled must be [tel]. */
    fun call(view: View, tel: String) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        view.performClick()
        DemandSetup.confirm("拨打电话：$tel")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CALL to tel, intent.action to intent.data!!.schemeSpecificPart)
    }

    /** Taps [view] to navigate, the AMap app installed; returns the route the app asks it for. */
    fun navigate(view: View): Uri {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.autonavi.minimap"
            applicationInfo = ApplicationInfo().apply { packageName = "com.autonavi.minimap" }
        })
        view.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.autonavi.minimap", intent.`package`)
        return intent.data!!
    }
}
