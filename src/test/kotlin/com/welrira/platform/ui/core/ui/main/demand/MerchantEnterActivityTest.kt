/*
 * Takes a client through the merchant entry form, from the host screen to a committed entry, and
 * then checks the result with direct API calls instead of through the UI. The test stages an album
 * photo, then sets the icon and types the text fields. It picks the first type, sets an address,
 * adds a photo and commits, then waits for the screen to finish. guide() is read before and after
 * under the same login, and the saved merchant must move it from 1 to 0.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.idleUntil
import com.welrira.platform.model.MerchantDetailModel
import com.welrira.platform.model.MerchantFeedsModel
import com.welrira.platform.model.NewBieGuideModel
import com.welrira.platform.ui.common.ui.MapActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup.albumPhoto
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup.pick
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup.started
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.widget.WGridFeedsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MerchantEnterActivityTest {

    /**
     * Parses the newbie-guide reply with Gson and returns data.value. The test expects 1 before
     * the merchant exists and 0 after.
     */
    private fun guide() = GsonUtils.fromJson(Backend.call { Api.newbieGuide(it) }, NewBieGuideModel::class.java).data.value

    @Test
    fun merchantEntrySavesTheMerchantWithIconAndLicence() {
        Backend.login("13900060006", 1)
        DemandSetup.dictionaries()
        assertEquals(1, guide())
        MerchantEnterActivity.actionStart(DemandSetup.host())
        // The activity is built with the intent that actionStart just started, so its extras match
        // a real launch.
        val a = Robolectric.buildActivity(MerchantEnterActivity::class.java, started(MerchantEnterActivity::class.java)).setup().get()

        // Staged before the icon tap, so the picker has a photo to return.
        albumPhoto()
        a.findViewById<View>(R.id.rlIcon).performClick()
        DemandSetup.type(a, R.id.etName to "西湖广告", R.id.etLinkman to "李四", R.id.etTel to "057188886666", R.id.etProduct to "灯箱 招牌")
        a.findViewById<TextView>(R.id.tvType).performClick()
        pick(0)
        a.findViewById<TextView>(R.id.tvAddress).performClick()
        // This only consumes the MapActivity start. The address itself comes back through the
        // EventUtil post on the next line.
        started(MapActivity::class.java)
        EventUtil.post(EventUtil.AddressOptions("330106", "文三路100号", 30.28, 120.13))
        a.findViewById<WGridFeedsView>(R.id.fvPhoto).feedView!!.findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.ivPhoto).performClick()
        // Only mPhotoList[0] is expected as the licence below, so of these two entries just the
        // first is a photo that gets saved.
        idleUntil { a.mPhotoList.size == 2 }

        a.findViewById<TextView>(R.id.tvCommit).performClick()
        idleUntil { a.isFinishing }

        assertEquals(0, guide())
        val row = GsonUtils.fromJson(Backend.call { Api.merchantFeeds(1, "0", it) }, MerchantFeedsModel::class.java)
            .data.list.single { it.name == "西湖广告" }
        // type "1" is the first option, the one pick(0) chose.
        assertEquals(listOf("1", "文三路100号"), listOf(row.type, row.address))
        val detail = GsonUtils.fromJson(Backend.call { Api.merchantDetail(row.merchantId, it) }, MerchantDetailModel::class.java).data
        // The icon must have been uploaded, since its stored path starts with uploads/.
        assertTrue(detail.icon.startsWith("uploads/"))
        assertEquals(listOf(a.mPhotoList[0]), detail.business_license)
    }
}
