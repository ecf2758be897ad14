package com.welrira.platform.ui.core.ui.main.demand

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.welrira.platform.Backend
import com.welrira.platform.idleUntil
import com.welrira.platform.model.StringModel
import com.welrira.platform.util.Api
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate

/** Shared by the tests of the client's screens. */
object DemandSetup {
    /** The dictionaries the home screens cache at start. */
    fun dictionaries() {
        SPUtils.getInstance().put("RELEASE_TYPE", Backend.call { Api.releaseType(it) })
        SPUtils.getInstance().put("PROFESSION_TYPE", Backend.call { Api.professionType(it) })
        SPUtils.getInstance().put("MERCHANT_TYPE", Backend.call { Api.merchantType(it) })
    }

    /** A master who may be invited: a full profile, real-name approved by the staff, taking orders. Returns his id. */
    fun readyMaster(mobile: String): String {
        Backend.login(mobile, 2)
        Backend.call {
            Api.saveMasterInfo("王师傅", mobile, "", "杭州市西湖区", "330106", 120.13, 30.27, "1", "十年经验", "30000",
                "10", "", "4", null, null, null, null, null, it)
        }
        Backend.call { Api.realName("王五", "40", mobile, "杭州市西湖区", "uploads/a.png", "uploads/b.png", "uploads/c.png", "", it) }
        check(Backend.server.auditRealName(mobile, true))
        Backend.call { Api.switch(1, it) }
        return Backend.server.userId(mobile).toString()
    }

    /** A task of the signed-in client, sent as the release form sends it; returns its id. */
    fun task(name: String): String {
        val day = LocalDate.now().toString()
        return GsonUtils.fromJson(Backend.call {
            Api.release(null, name, "1", "330106", "西湖文化广场", 120.16, 30.28, "电工", "门头安装", day, day, "$day 18:00",
                "uploads/p.png", it)
        }, StringModel::class.java).data
    }

    /** A picture in the device's album, for EasyPhotos to hand back. */
    fun albumPhoto() {
        val file = File.createTempFile("photo", ".png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        EasyPhotos.album.clear()
        EasyPhotos.album.add(file)
    }

    /** Confirms the picker last shown, its wheel at [first] if given (else as shown: now, for dates). */
    fun pick(first: Int? = null) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        first?.let { (shadowOf(dialog).view as NumberPicker).value = it }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** Types the texts into the form's fields. */
    fun type(a: Activity, vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> a.findViewById<EditText>(id).setText(text) }

    /** An activity to start screens from, as their callers do. */
    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The activity the app started last, which must be [cls]. */
    fun started(cls: Class<*>): Intent {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return intent
    }

    /** The text of the toast last shown (ToastUtils shows it from the main looper). */
    fun toast(): String {
        idleUntil { ShadowToast.getLatestToast() != null }
        return ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()
    }
}
