package com.welrira.platform.ui.core.ui.main.demand

import android.app.Activity
import android.app.AlertDialog
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import backend.pay
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.idleUntil
import com.welrira.platform.model.StringModel
import com.welrira.platform.util.Api
import com.welrira.platform.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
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

    /** A master of [trade] who may be invited: a full profile, real-name approved by the staff, taking orders. Returns his id. */
    fun readyMaster(mobile: String, trade: String = "1"): String {
        Backend.login(mobile, 2)
        Backend.call {
            Api.saveMasterInfo("王师傅", mobile, "", "杭州市西湖区", "330106", 120.13, 30.27, trade, "十年经验", "30000",
                "10", "", "4", "3", null, null, null, null, it)
        }
        Backend.call { Api.realName("王五", "40", mobile, "杭州市西湖区", "uploads/a.png", "uploads/b.png", "uploads/c.png", "", it) }
        check(Backend.server.auditRealName(mobile, true))
        Backend.call { Api.switch(1, it) }
        return Backend.server.userId(mobile).toString()
    }

    /** The signed-in client's merchant entry, as the entry form sends it. */
    fun merchant() = Backend.call {
        Api.saveBusiness("", "湖滨灯箱", "赵六", "057188886666", "1", "330106", "文三路100号", "灯箱", 120.13, 30.28, "", it)
    }

    /** A task of the signed-in client at [address], sent as the release form sends it, its work on [day]; returns its id. */
    fun task(name: String, day: LocalDate = LocalDate.now(), address: String = "西湖文化广场"): String {
        return GsonUtils.fromJson(Backend.call {
            Api.release(null, name, "1", "330106", address, 120.16, 30.28, "电工", "门头安装", "$day", "$day", "${LocalDate.now()} 18:00",
                "uploads/p.png", it)
        }, StringModel::class.java).data
    }

    /** [count] pictures in the device's album, for EasyPhotos to hand back. */
    fun albumPhoto(count: Int = 1) {
        EasyPhotos.album.clear()
        repeat(count) {
            val file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().cacheDir)
            file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            EasyPhotos.album.add(file)
        }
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

    /** Confirms the in-app dialog (HintDialog) now showing, which must ask [question]. */
    fun confirm(question: String) {
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(question, dialog.findViewById<TextView>(R.id.tvContent1).text.toString())
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()
    }

    /** The text of the toast last shown (ToastUtils shows it from the main looper). */
    fun toast(): String {
        idleUntil { ShadowToast.getLatestToast() != null }
        return ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()
    }

    /**
     * A mission of [client]'s task, its work on [day], that [master] (a readyMaster of [trade]) took on invitation; it
     * waits for its deposit, the client signed in. Returns its id.
     */
    fun mission(client: String, master: String, day: LocalDate = LocalDate.now(), trade: String = "1"): String {
        val masterId = readyMaster(master, trade)
        Backend.login(client, 1)
        val task = task("展厅灯光改造", day)
        val invitation = GsonUtils.fromJson(Backend.call { Api.invite(task, masterId, it) }, StringModel::class.java).data
        Backend.login(master, 2)
        val mission = GsonUtils.fromJson(Backend.call { Api.response(invitation, 1, it) }, StringModel::class.java).data
        Backend.login(client, 1)
        return mission
    }

    /** The deposit of [mission] paid: the order the app asks for, then marked paid as the billing service would. */
    fun paid(mission: String) {
        Backend.call { Api.prePay(mission, 0, it) }
        check(Backend.server.pay(Backend.server.unpaidPrepayId(mission.toInt())))
    }

    /** WeChat's answer to a payment, sent to WXPayEntryActivity as WeChat's app sends it through the SDK. */
    fun wechatAnswers(errCode: Int): WXPayEntryActivity {
        val bundle = Bundle()
        PayResp().apply { this.errCode = errCode }.toBundle(bundle)
        // WeChat marks its answers with its token, which handleIntent looks for
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        val wechat = object : ContextWrapper(host()) {
            override fun getPackageName() = "com.tencent.mm"
        }
        MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = "com.welrira.platform"
            targetClassName = WXPayEntryActivity::class.java.name
            this.bundle = bundle
        })
        return Robolectric.buildActivity(WXPayEntryActivity::class.java, started(WXPayEntryActivity::class.java)).setup().get()
    }
}
