/*
 * Signs in as a client, opens the 我的 tab of MainActivity and checks that the master's section is
 * hidden and that the info entry opens DemandInfoActivity titled 基本信息.
 */
package com.welrira.platform.ui.core.ui.user.demand

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DemandInfoActivityTest {

    @Test
    fun theClientsMineTabOpensHisInfo() {
        Backend.login("13900080006", 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.findViewById<ViewGroup>(R.id.ctlMain).getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        // Child 3 of the tab strip is the 我的 tab. Its views appear only after the fragment
        // attaches, hence the wait on isShown.
        tick { main.findViewById<View?>(R.id.tvDemandInfo)?.isShown == true }
        // the master's entries are not offered to a client
        assertEquals(View.GONE, main.findViewById<View>(R.id.llMaster).visibility)
        main.findViewById<View>(R.id.tvDemandInfo).performClick()
        val info = open(DemandInfoActivity::class.java)
        assertEquals("基本信息", info.findViewById<TextView>(R.id.base_centre_text).text.toString())
    }
}
