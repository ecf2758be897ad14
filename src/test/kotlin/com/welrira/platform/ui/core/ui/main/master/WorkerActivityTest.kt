/*
 * Checks that a nearby master's row on the workmates screen opens his detail without the invite
 * button. It also checks that an account not set up through readyMaster gets a real-name dialog
 * instead. The first master's work area is saved at the point the others then report, so he is
 * listed near them.
 */
package com.welrira.platform.ui.core.ui.main.master

import android.view.View
import android.widget.TextView
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.pagesAfterFailedLoadMore
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.MasterDetailActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.util.Api
import com.welrira.platform.widget.RealNameDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WorkerActivityTest {

    /** The 附近工友 screen; the row of the master [id]. */
    private fun workmate(id: String): View {
        // Each call starts a fresh screen under whoever is signed in, so the second login below
        // sees its own list.
        WorkerActivity.actionStart(DemandSetup.host())
        val a = open(WorkerActivity::class.java)
        tick { a.mWorkerList.any { it.aritsanData.userId == id } }
        // The row is looked up by the same user id and scrolled into view before it is returned.
        return MasterSetup.row(a.findViewById(R.id.fvFeeds), a.mWorkerList.indexOfFirst { it.aritsanData.userId == id })
    }

    @Test
    fun aWorkmatesDetailOpensWithoutTheInviteButton() {
        Backend.use()
        DemandSetup.dictionaries()
        val mate = DemandSetup.readyMaster("13900090081")
        // his work area, where the location service puts the others
        Backend.call {
            Api.saveMasterInfo("王师傅", "13900090081", "", "上海市黄浦区", "310101", 121.47, 31.23, "1", "", "30000", "10", "", null,
                null, null, null, null, null, it)
        }
        DemandSetup.readyMaster("13900090082")
        Backend.login("13900090082", 2)
        Backend.call { Api.postGPS("121.47,31.23", it) }
        WorkerActivity.actionStart(DemandSetup.host())
        val workers = open(WorkerActivity::class.java)
        tick { workers.mWorkerList.isNotEmpty() }
        // Page 2 is asked for twice, once by the failed load-more and once by its retry.
        assertEquals(listOf("2", "2"), pagesAfterFailedLoadMore(workers.findViewById(R.id.srlRefresh)))
        workmate(mate).performClick()
        val detail = open(MasterDetailActivity::class.java)
        // A workmate row opens the master detail with mType 2.
        assertEquals(2, detail.mType)
        tick { detail.findViewById<TextView>(R.id.tvStatus).text == "接单中" }
        assertEquals("王师傅", detail.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tvInvite).visibility)

        // a master not yet verified is asked for his real name first
        Backend.login("13900090083", 2)
        Backend.call { Api.postGPS("121.47,31.23", it) }
        // This account never went through readyMaster, so tapping the same row raises
        // RealNameDialog instead of opening the detail.
        workmate(mate).performClick()
        tick { ShadowDialog.getLatestDialog() is RealNameDialog && ShadowDialog.getLatestDialog().isShowing }
    }
}
