/*
 * Edits a merchant's product photos from the mine tab: replaces a saved photo with two from the
 * album, deletes one, fails a save, then saves. mPhotoList holds photo URLs followed by "-1", the
 * add tile, and every step is checked against that list. The failed save is forced by pointing
 * Global.baseUrl at a port with no listener, and the URL is restored before the second commit. The
 * final list is read back from the backend.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.welrira.platform.Backend
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.idleUntil
import com.welrira.platform.model.ProductPhotoModel
import com.welrira.platform.settle
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.util.Api
import com.welrira.platform.widget.WGridFeedsView
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductPhotoActivityTest {

    @Test
    fun productPhotosArePickedDeletedAndSaved() {
        Backend.login("13900080005", 1)
        DemandSetup.merchant()
        // A photo is saved before the screen opens, so the list starts with it.
        Backend.call { Api.saveProductPhoto("uploads/old.png", it) }
        // the mine tab's 产品图片
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.findViewById<ViewGroup>(R.id.ctlMain).getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        tick { main.findViewById<View?>(R.id.tvProductPhoto)?.isShown == true }
        main.findViewById<View>(R.id.tvProductPhoto).performClick()
        val a = open(ProductPhotoActivity::class.java)
        idleUntil { a.mPhotoList == listOf("uploads/old.png", "-1") }

        // two pictures from the album take the place of the saved one
        DemandSetup.albumPhoto(2)
        val grid = a.findViewById<WGridFeedsView>(R.id.fvPhoto).feedView!!
        tick { grid.findViewHolderForAdapterPosition(1) != null }
        // Position 1 is the add tile after the one saved photo. The album result replaces the old
        // photo rather than adding to it.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivPhoto).performClick()
        // Three entries are expected: two new photos and the add tile, with the old photo gone.
        idleUntil { a.mPhotoList.size == 3 && "uploads/old.png" !in a.mPhotoList }
        // kept is the second new photo, the one left after position 0 is deleted.
        val kept = a.mPhotoList[1]
        tick { grid.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.ivDelete)?.visibility == View.VISIBLE }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivDelete).performClick()
        assertEquals(listOf(kept, "-1"), a.mPhotoList)

        // a save that fails (the server out of reach) leaves the photos and the add tile for the next try
        val server = Global.baseUrl
        // ServerSocket(0) takes a free port and use closes it right away, so the URL points at a
        // port nobody is listening on.
        Global.baseUrl = "http://localhost:" + ServerSocket(0).use { it.localPort }
        a.findViewById<TextView>(R.id.tvCommit).performClick()
        // Restored before the retry so the second commit reaches the test backend.
        settle()
        Global.baseUrl = server
        assertEquals(listOf(kept, "-1"), a.mPhotoList)

        a.findViewById<TextView>(R.id.tvCommit).performClick()
        idleUntil { a.isFinishing }
        val saved = GsonUtils.fromJson(Backend.call { Api.productPhoto(it) }, ProductPhotoModel::class.java).data
        // Only kept is saved; the "-1" tile is not sent.
        assertEquals(listOf(kept), saved.map { it.url })
        assertFalse(kept.isEmpty())
    }
}
