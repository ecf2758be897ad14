/*
 * Runs the "mine" tab of MainActivity in three cases: editing the profile, reading the bill and
 * opening the customer service popup. The helper builds the activity, taps the fourth tab and
 * waits for MineFragment's view. It also returns the controller so a test can pause and resume the
 * activity. The edit test saves through EditInfoActivity and checks the server, the cached user
 * and the tab. The bill test reads rows, month and total after one paid mission, and the service
 * test decodes the popup's QR bitmap with ZXing.
 */
package com.welrira.platform.ui.core.ui.user

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.flyco.tablayout.CommonTabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.welrira.platform.Backend
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.model.UserInfoModel
import com.welrira.platform.pagesAfterFailedLoadMore
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.common.ui.BillActivity
import com.welrira.platform.ui.common.ui.EditInfoActivity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.util.Api
import com.welrira.platform.widget.FeedsView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.YearMonth

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    /** The signed-in user's app on its "mine" tab; the tab's view. */
    private fun mine(): Pair<ActivityController<MainActivity>, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        (main.get().findViewById<CommonTabLayout>(R.id.ctlMain).getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        // The fragment attaches only after the click, so the wait holds until MineFragment has a
        // view.
        tick { main.get().supportFragmentManager.fragments.any { it is MineFragment && it.view != null } }
        return main to main.get().supportFragmentManager.fragments.first { it is MineFragment }.requireView()
    }

    /**
     * Reads a TextView's text as a String, so the assertions compare strings and not CharSequence.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun editedInfoIsSavedAndComesBackFromTheServer() {
        Backend.login("13700076001", 2)
        // a user who is not of sex 1 stays so: the screen has no sex field
        Backend.call { Api.editInfo("用户6001", null, 0, null, null, it) }
        // The fresh user info is stored under UserInfo before the activity is built, so the tab
        // shows the nickname set just above.
        SPUtils.getInstance().put("UserInfo", Backend.call { Api.userInfo(it) })
        val (main, tab) = mine()
        assertEquals("用户6001", tab.text(R.id.tvNickname))
        tab.findViewById<View>(R.id.tvEditInfo).performClick()
        val edit = open(EditInfoActivity::class.java)
        assertEquals("13700076001", edit.window.decorView.text(R.id.etPhone))
        DemandSetup.type(edit, R.id.etName to "周九", R.id.etPhone to "057112345678")
        edit.findViewById<View>(R.id.tvCommit).performClick()
        tick { edit.isFinishing }
        assertEquals("保存成功", toast())

        val server = GsonUtils.fromJson(Backend.call { Api.userInfo(it) }, UserInfoModel::class.java).data!!
        assertEquals(listOf("周九", "057112345678", 0), listOf(server.nickname, server.contactMobile, server.sex))
        assertEquals("周九", Global.getUserInfo()?.nickname)
        // Pausing and resuming makes the tab show the new nickname. The view from mine() is the
        // same object, so it is read again without being looked up anew.
        main.pause().resume()
        assertEquals("周九", tab.text(R.id.tvNickname))
    }

    @Test
    fun theBillShowsTheMonthsSpendingAndTheMoneyMoves() {
        Backend.use()
        DemandSetup.dictionaries()
        val master = "13700076002"
        val client = "13700076003"
        DemandSetup.paid(DemandSetup.mission(client, master))

        mine().second.findViewById<View>(R.id.tvBill).performClick()
        val bill = open(BillActivity::class.java)
        val list = bill.findViewById<FeedsView>(R.id.fvFeeds).feedView!!
        tick { list.findViewHolderForAdapterPosition(1) != null && bill.findViewById<TextView>(R.id.tvAmount).text.isNotEmpty() }
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.let { r -> r.text(R.id.tvHint) to r.text(R.id.tvMoney) } }
        // There are two rows: the 300.0 prepayment of the paid mission and the 1.88 new-user
        // bonus. The total spending below is 300.0, so the bonus is not counted as spent.
        assertEquals(listOf("支付预付款：展厅灯光改造" to "￥300.0", "新人红包" to "￥1.88"), rows)
        // The month label follows the clock, in YearMonth's form of year and month joined by a
        // dash, followed by 月.
        assertEquals("${YearMonth.now()}月", bill.findViewById<TextView>(R.id.tvMonth).text.toString())
        assertEquals("总支出：300.0", bill.findViewById<TextView>(R.id.tvAmount).text.toString())
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(bill.findViewById(R.id.srlRefresh)))
    }

    @Test
    fun customerServiceShowsTheServersQrCodeAndPhone() {
        Backend.login("13700076004", 1)
        mine().second.findViewById<View>(R.id.tvService).performClick()
        val popup = ShadowDialog.getLatestDialog()
        val qr = popup.findViewById<ImageView>(R.id.ivQRCode)
        tick { qr.drawable is BitmapDrawable }
        val bitmap = (qr.drawable as BitmapDrawable).bitmap
        // getPixels fills the array row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects for its width and height.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // HybridBinarizer turns the luminance into black and white. QRCodeReader throws when it
        // finds no code, which fails the test.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        assertEquals("weixin://contacts/profile/welrira_service", text)
        assertEquals("客服电话：4008001234", popup.findViewById<TextView>(R.id.tvTel).text.toString())
        popup.findViewById<View>(R.id.tvCancel).performClick()
        assertEquals(false, popup.isShowing)
    }
}
