/*
 * Runs the material mall screen against the test backend and checks its category grid, merchant
 * list and merchant detail. Three merchants are saved under client accounts, and a user then
 * reports a position. The screen is started on one category tile, and the test checks that tile's
 * highlight, that the list holds only that category, and the paging. It then switches to another
 * tile, checks that the list is ordered by distance, and follows a row into the merchant's detail
 * to call and navigate. Each step waits for the screen's loads to finish before acting on them.
 */
package com.welrira.platform.ui.core.ui.main.master

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.pagesAfterFailedLoadMore
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.util.Api
import com.welrira.platform.widget.FeedsView
import com.welrira.platform.widget.WGridFeedsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaterialMallActivityTest {

    /** A material merchant of [type] (1-based, as in MERCHANT_TYPE), entered by the client [mobile]. */
    private fun merchant(mobile: String, name: String, type: Int, lng: Double, lat: Double) {
        Backend.login(mobile, 1)
        // Every merchant gets the same district code, address and goods. Only the name, type and
        // coordinates differ, so filtering and ordering rest on those alone.
        Backend.call { Api.saveBusiness("", name, "张三", mobile, "$type", "330106", "杭州市西湖区文三路", "板材", lng, lat, "", it) }
    }

    @Test
    fun aCategoryListsItsMerchantsNearestFirstAndAMerchantIsCalledAndFound() {
        Backend.use()
        DemandSetup.dictionaries()
        // The near and far merchants share type 2. The user's point below is 120.13,30.27, about
        // 0.01° from the near merchant and more than 0.1° from the far one, which fixes their
        // order in the list.
        merchant("13900090091", "远方灯箱厂", 2, 120.30, 30.40)
        merchant("13900090092", "近邻板材店", 2, 120.14, 30.28)
        merchant("13900090093", "西湖广告公司", 13, 120.14, 30.28)
        Backend.login("13900090094", 2)
        Backend.call { Api.postGPS("120.13,30.27", it) }
        // the 广告公司 tile
        MaterialMallActivity.actionStart(DemandSetup.host(), 12)
        val a = open(MaterialMallActivity::class.java)
        val grid = a.findViewById<WGridFeedsView>(R.id.fvCategory).feedView!!
        // Grid positions start at zero and types start at one, so tile 12 is type 13, the type of
        // the third merchant. Its label must be lit in the primary dark colour.
        val cell = MasterSetup.item(grid, 12).findViewById<TextView>(R.id.tvCategory)
        assertEquals("广告公司", cell.text.toString())
        assertEquals(ContextCompat.getColor(a, R.color.colorPrimaryDark), cell.currentTextColor)
        // a category tapped while the list still refreshes is not heard
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.srlRefresh)
        tick { a.mMerchantList.any { it.name == "西湖广告公司" } && refresh.state == RefreshState.None }
        // The screen was started on tile 12, so no merchant of another type may appear in the
        // list.
        assertTrue(a.mMerchantList.all { it.type == "13" })
        // two cells recycled, each to the other's position: the lit one is where the chosen tile now is
        val cells = listOf(12, 0).map { grid.findViewHolderForAdapterPosition(it) as BaseViewHolder }
        // Before the swap, the holder at 12 is lit. After rebinding, the holder now at 0 must show
        // the normal colour and the one now at 12 the lit colour, so the highlight follows the
        // position and not the view.
        grid.adapter!!.onBindViewHolder(cells[0], 0)
        grid.adapter!!.onBindViewHolder(cells[1], 12)
        assertEquals(listOf(R.color.normal_text, R.color.colorPrimaryDark).map { ContextCompat.getColor(a, it) },
            cells.map { it.itemView.findViewById<TextView>(R.id.tvCategory).currentTextColor })
        // a load-more keeps the list (and where it is scrolled), and a failed one asks for its page again
        val list = a.findViewById<FeedsView>(R.id.fvMerchant).feedView!!
        val shown = list.adapter
        // Page 2 is asked for twice, once by the load-more that fails and once by its retry. The
        // adapter must be the same instance afterwards, so the list is not rebuilt.
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(refresh))
        assertSame(shown, list.adapter)

        // 广告材料
        MasterSetup.item(grid, 1).performClick()
        // Tile 1 is type 2, so the list may hold only the two type-2 merchants once it has
        // reloaded.
        tick { a.mMerchantList.isNotEmpty() && a.mMerchantList.all { it.type == "2" } }
        val names = a.mMerchantList.map { it.name }
        // The near merchant's index must be at least 0 and below the far one's. The list of names
        // is the assertion message, so a failure prints the actual order.
        assertTrue(names.toString(), names.indexOf("近邻板材店") in 0 until names.indexOf("远方灯箱厂"))
        val i = names.indexOf("近邻板材店")
        val row = MasterSetup.row(a.findViewById(R.id.fvMerchant), i)
        // The row's distance label is the merchant's distance field followed by km.
        assertEquals("${a.mMerchantList[i].distance}km", row.findViewById<TextView>(R.id.tvKm).text.toString())

        row.performClick()
        val detail = open(TaskDetailActivity::class.java)
        // A merchant row opens the detail with mType 0; the task tests build it with KEY_TYPE 1.
        assertEquals(0, detail.mType)
        val call = detail.findViewById<TextView>(R.id.tvCall)
        tick { call.hasOnClickListeners() }
        assertEquals("近邻板材店", detail.findViewById<TextView>(R.id.tvCompany).text.toString())
        MasterSetup.call(call, "13900090092")
        val route = MasterSetup.navigate(detail.findViewById(R.id.llNavigation1))
        // The route puts latitude first. The merchant saved with lng 120.14 and lat 30.28 comes
        // back as dlat 30.28 and dlon 120.14, with its saved address as dname.
        assertEquals(listOf("30.28", "120.14", "杭州市西湖区文三路"), listOf("dlat", "dlon", "dname").map(route::getQueryParameter))
    }
}
