/*
 * Checks the title and text DealActivity shows for each agreement type, and the login screen's
 * links to the master agreement and to the privacy terms.
 */
package com.welrira.platform.ui.common.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup

@RunWith(RobolectricTestRunner::class)
class DealActivityTest {

    /**
     * The centre title of the top bar.
     */
    private fun title(a: android.app.Activity) = a.findViewById<TextView>(R.id.base_centre_text).text.toString()

    @Test
    fun eachAgreementAndThePrivacyTermsShowTheirText() {
        val app = DemandSetup.host()
        val deals = listOf("安全风险告知书" to R.string.safe_deal, "商家入驻须知" to R.string.merchant_deal,
            "用户须知" to R.string.user_deal, "师傅须知" to R.string.master_deal, "保险协议" to R.string.insurance_deal)
        // The list index is the type passed to actionStart: type 0 must show the first pair's
        // title and string resource, and so on through type 4.
        for ((type, deal) in deals.withIndex()) {
            DealActivity.actionStart(app, type)
            val page = open(DealActivity::class.java)
            assertEquals(deal.first, title(page))
            assertEquals(app.getString(deal.second), page.findViewById<TextView>(R.id.tvContent).text.toString())
        }

        // the login screen's links
        LoginActivity.actionStart(app)
        val login = open(LoginActivity::class.java)
        // tvMasterDeal must open DealActivity with the same title as type 3 above.
        login.findViewById<View>(R.id.tvMasterDeal).performClick()
        assertEquals("师傅须知", title(open(DealActivity::class.java)))
        login.findViewById<View>(R.id.tvPrivacy).performClick()
        val privacy = open(PrivacyDealActivity::class.java)
        assertEquals("隐私条款及用户协议", title(privacy))
        // PrivacyDealActivity's page is the first child of llContent, and the page's first child
        // is the text view, which starts with the privacy heading followed by a blank line.
        val page = privacy.findViewById<ViewGroup>(R.id.llContent).getChildAt(0) as ViewGroup
        assertTrue((page.getChildAt(0) as TextView).text.startsWith("隐私条款\n\n我们仅收集提供服务所需的信息"))
    }
}
