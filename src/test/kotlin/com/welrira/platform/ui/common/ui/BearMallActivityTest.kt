/*
 * Covers two screens of the master's mall. BearMallActivity shows one fragment per category from
 * the backend, and ShareActivity shows an invite QR code. The first test walks the categories,
 * load-more paging after a dropped request, a search across every category and opening a goods
 * detail. It then sends a request whose answer comes after its fragment is removed. The second
 * test decodes the shown code with ZXing and compares it with the invite URL built from the
 * server's base URL and the user's id.
 */
package com.welrira.platform.ui.common.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.flyco.tablayout.SlidingTabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.pagesAfterFailedLoadMore
import com.welrira.platform.settle
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.main.master.MasterSetup
import com.welrira.platform.widget.GridFeedsView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BearMallActivityTest {

    @Test
    fun eachCategoryShowsItsGoodsAndAGoodsOpensItsDetail() {
        Backend.login("13900090101", 2)
        BearMallActivity.actionStart(DemandSetup.host())
        val a = open(BearMallActivity::class.java)
        // Three category fragments are expected, with the first already holding two goods.
        tick { a.mFragmentList.size == 3 && a.mFragmentList[0].mBearMallList.size == 2 }
        val tabs = a.findViewById<SlidingTabLayout>(R.id.stlSwitch).getChildAt(0) as ViewGroup
        assertEquals(listOf("电动工具", "劳保用品", "广告耗材"), (0..2).map { (tabs.getChildAt(it) as ViewGroup).findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title).text.toString() })
        // 劳保用品
        tabs.getChildAt(1).performClick()
        val page = a.mFragmentList[1]
        tick { page.mBearMallList.size == 2 }
        // The dropped load-more and its retry both ask for page 2, so no page is skipped after the
        // failure.
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(page.requireView().findViewById(R.id.srlRefresh)))
        val feed = page.requireView().findViewById<GridFeedsView>(R.id.fvFeeds).feedView!!
        assertEquals("安全帽", MasterSetup.item(feed, 0).findViewById<TextView>(R.id.tvTitle).text.toString())
        // a search reloads every category
        a.findViewById<EditText>(R.id.etSearch).apply { setText("手套") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search reloads every fragment with the keyword: this category keeps one match and
        // the first category becomes empty.
        tick { page.mBearMallList.map { it.name } == listOf("防滑手套（10双）") && a.mFragmentList[0].mBearMallList.isEmpty() }
        val goods = MasterSetup.item(feed, 0)
        assertEquals("19.90元", goods.findViewById<TextView>(R.id.tvPrice).text.toString())
        goods.performClick()
        // The click opens GoodsDetailsActivity with the goods id as a string.
        assertEquals("4", open(GoodsDetailsActivity::class.java).mGoodsId)

        // the category left while its request is out: the answer comes after its view is gone
        a.supportFragmentManager.beginTransaction().remove(page).commitNow()
        // getFeeds runs on the removed fragment. settle runs the looper until its answer has been
        // handled, so an error in handling it after the view is gone surfaces in this test.
        page.getFeeds(true, "")
        settle()
    }

    @Test
    fun theInvitePageShowsTheBackendsQrCode() {
        Backend.login("13900090102", 2)
        ShareActivity.actionStart(DemandSetup.host())
        val a = open(ShareActivity::class.java)
        val image = a.findViewById<ImageView>(R.id.ivQRCode)
        // The image is set asynchronously; a BitmapDrawable shows the code has arrived.
        tick { image.drawable is BitmapDrawable }
        val bitmap: Bitmap = (image.drawable as BitmapDrawable).bitmap
        // ARGB ints, width times height, row by row, as RGBLuminanceSource reads them.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // the code has no quiet zone, and its content (the server's port) varies: read it as a pure code
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))), mapOf(DecodeHintType.PURE_BARCODE to true)).text
        // The code holds the base URL, then "/invite?user_id=", then the user's id on the server.
        assertEquals(Backend.server.baseUrl() + "/invite?user_id=" + Backend.server.userId("13900090102"), text)
    }
}
