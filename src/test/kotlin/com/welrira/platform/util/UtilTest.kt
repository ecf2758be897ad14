/*
 * Checks several utilities, each alone. Dictionaries with nothing stored answer empty. Clearing
 * the image caches runs through the main looper. The photo viewer is opened from a scrolled
 * RecyclerView and paged. A content provider without a file path column leaves a document URI's
 * own path. A small QR code carries the logo at its centre. The tests share only the find and
 * pictures helpers and the Documents provider.
 */
package com.welrira.platform.util

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.welrira.platform.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UtilTest {

    @Test
    fun dictionariesNotYetFetchedAnswerEmpty() {
        // Removing the stored keys makes every dictionary look as if it was never fetched.
        listOf("PROFESSION_TYPE", "MERCHANT_TYPE", "RELEASE_TYPE").forEach { SPUtils.getInstance().remove(it) }
        // Lookups in both directions answer the empty string, not null or an exception.
        assertEquals(listOf("", "", "", ""), listOf(DicUtil.ProfessionType.id2Name("1"), DicUtil.Merchant.id2Name("1"),
            DicUtil.Release.id2Name("1"), DicUtil.Release.name2Id("广告工程")))
        assertTrue(DicUtil.ProfessionType.list().isEmpty() && DicUtil.Merchant.list().isEmpty() && DicUtil.Release.list().isEmpty())
    }

    @Test
    fun theImageCachesAreClearedFromTheMainThread() {
        GlideUtil.clearCache()
        // Clearing posts work to the main thread; idling runs it, and the test passes if nothing
        // throws.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A list of [count] pictures, scrolled down to [at]. */
    private fun pictures(activity: Activity, count: Int, at: Int): RecyclerView {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(ImageView(activity).apply { layoutParams = ViewGroup.LayoutParams(100, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            override fun getItemCount() = count
        }
        // A 300-pixel-high list of 100-pixel rows shows three rows at a time.
        activity.setContentView(list, ViewGroup.LayoutParams(100, 300))
        list.scrollToPosition(at)
        // Idling lays the list out at the scrolled position before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    @Test
    fun theViewerSwipedOnFollowsTheListByPosition() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = pictures(activity, 20, 10)
        val shown = (list.layoutManager as LinearLayoutManager).findViewByPosition(10) as ImageView
        // 300 / 100 = 3 rows are attached, so most of the 20 positions have no view.
        assertEquals(3, list.childCount)
        // The viewer starts at index 10, from the row view shown at list position 10.
        XPopupUtil().showPhotos(activity, list, shown, (0 until 20).map { "uploads/$it.png" }, 10)
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog's decor view is searched depth first for the viewer's pager.
        val pager = ShadowDialog.getLatestDialog().window!!.decorView.let { find(it, ViewPager::class.java) }!!
        // Paging to 11 must complete without an exception, for a row that may not be on screen.
        pager.currentItem = 11
    }

    /**
     * Depth first, it returns the first view of cls, or null when the tree has none.
     */
    private fun <T> find(v: android.view.View, cls: Class<T>): T? = if (cls.isInstance(v)) cls.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), cls) } }

    /** A document provider that has no file path column, and no row for "none". */
    class Documents : ContentProvider() {
        override fun onCreate() = true
        /**
         * Only _display_name is offered; a URI whose last segment is "none" gets an empty cursor.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(arrayOf("_display_name")).apply { if (uri.lastPathSegment != "none") addRow(arrayOf("a.png")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun aDocumentWithoutAFilePathKeepsItsOwnPath() {
        // Registered under the authority documents.test, which the URIs below use.
        Robolectric.setupContentProvider(Documents::class.java, "documents.test")
        // Both the row case, /doc/a, and the empty case, /doc/none, must return the URI's path
        // unchanged.
        for (path in listOf("/doc/a", "/doc/none")) assertEquals(path, FileHandleUtil.getRealPath(Uri.parse("content://documents.test$path")))
    }

    @Test
    fun aSmallQrCodeForLongTextHasTheLogoInItsMiddle() {
        val app = RuntimeEnvironment.getApplication()
        // 34 characters of prefix plus 200 digits make 234 characters, so the 60-pixel code has
        // dense modules.
        val text = "https://share.example/invite?code=" + "0123456789".repeat(20)
        val code = ZxingUtil.createQRCodeWithLogo(app, text, 60, R.mipmap.icon_wood)!!
        // The same hints are given here so that the matrix width, and thus the middle, matches the
        // helper's code.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H, EncodeHintType.MARGIN to 1)
        val middle = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 60, 60, hints).width / 2
        // the logo as the code scales it, its box centred on the code's middle
        val logo = (app.resources.getDrawable(R.mipmap.icon_wood) as BitmapDrawable).bitmap
        // The logo scaled to 12 by 12 pixels, a fifth of the 60-pixel side.
        val scaled = Bitmap.createBitmap(logo, 0, 0, logo.width, logo.height, Matrix().apply { setScale(12f / logo.width, 12f / logo.height) }, false)
        // Eleven points on the diagonal, from (1, 11) to (11, 1) of the logo, must equal the
        // code's pixels around middle.
        for (d in -5..5) assertEquals(scaled.getPixel(6 + d, 6 - d), code.getPixel(middle + d, middle - d))
    }
}
