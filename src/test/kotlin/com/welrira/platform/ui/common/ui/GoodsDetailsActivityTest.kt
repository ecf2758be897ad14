/*
 * Drives the goods detail screen against the test backend: with a role 2 login, it opens a goods
 * entry from the feed and compares the screen to that entry's own fields. It then taps buy and
 * submits the purchase form. The screens fill their views only after their requests answer, so
 * each check waits with idleUntil instead of reading the views at once.
 */
package com.welrira.platform.ui.common.ui

import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.idleUntil
import com.welrira.platform.model.BearMallModel
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup.started
import com.welrira.platform.util.Api
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoodsDetailsActivityTest {

    @Test
    fun aGoodsDetailLeadsToAPurchase() {
        Backend.login("13900060008", 2)
        // Index 1 is the second entry of feed page 1, so the feed must hold at least two goods or
        // this throws before any screen opens.
        val goods = GsonUtils.fromJson(Backend.call { Api.goodsFeeds(1, "", "0", it) }, BearMallModel::class.java).data.list[1]
        GoodsDetailsActivity.actionStart(DemandSetup.host(), goods.mall_product_id)
        val a = Robolectric.buildActivity(GoodsDetailsActivity::class.java, started(GoodsDetailsActivity::class.java)).setup().get()
        val name = a.findViewById<TextView>(R.id.tvName)
        // tvName stays empty until the detail request answers, so its text marks the point where
        // all fields are filled.
        idleUntil { name.text.isNotEmpty() }
        val shown = listOf(R.id.tvName, R.id.tvPrice, R.id.tvBrief).map { a.findViewById<TextView>(it).text.toString() }
        // The price text is the raw unit_price with 元 appended, e.g. a unit_price of 88 reads
        // "88元".
        assertEquals(listOf(goods.name, "${goods.unit_price}元", goods.brief), shown)
        // the introduction is HTML, shown as text
        assertFalse(a.findViewById<TextView>(R.id.tvIntro).text.contains("<p>"))

        a.findViewById<TextView>(R.id.tvBuy).performClick()
        val buy = Robolectric.buildActivity(EditBuyActivity::class.java, started(EditBuyActivity::class.java)).setup().get()
        // The form must carry the same product id the detail screen was opened with, since that id
        // is what the purchase is submitted for.
        assertEquals(goods.mall_product_id, buy.mGoodsId)
        DemandSetup.type(buy, R.id.etCount to "2", R.id.etContact to "钱七", R.id.etMobile to "13900060008", R.id.etAddress to "杭州市滨江区")
        buy.findViewById<TextView>(R.id.tvCommit).performClick()
        // The form closes itself only after a successful submit, so finishing is the signal to
        // read the toast.
        idleUntil { buy.isFinishing }
        assertEquals("提交成功，稍后服务专员将联系您", DemandSetup.toast())
    }
}
