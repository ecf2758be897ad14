/*
 * Fills the real-name form with a role 2 login, adds ID pictures from a played album, and submits
 * the form. The status request answers code 200 before a submission and 502 after, so it also
 * shows that a submit with a missing picture sent nothing. Each tap on rlPic1 to rlPic3 fills one
 * slot of mPics, and the form refuses to commit until all three are filled.
 */
package com.welrira.platform.ui.common.ui

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.idleUntil
import com.welrira.platform.model.StringModel
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.util.Api
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RealNameActivityTest {

    private fun status() = GsonUtils.fromJson(Backend.call { Api.realNameStatus(it) }, StringModel::class.java).code

    @Test
    fun theIdFormUploadsItsPicturesAndGoesToReview() {
        Backend.login("13900060007", 2)
        assertEquals("200", status())
        RealNameActivity.actionStart(DemandSetup.host())
        val a = Robolectric.buildActivity(RealNameActivity::class.java, DemandSetup.started(RealNameActivity::class.java)).setup().get()
        DemandSetup.type(a, R.id.etName to "赵六", R.id.etAge to "35", R.id.etMobile to "13900060007", R.id.etAddress to "杭州市拱墅区")
        DemandSetup.albumPhoto()
        a.findViewById<View>(R.id.rlPic1).performClick()
        a.findViewById<View>(R.id.rlPic2).performClick()
        // The pictures arrive asynchronously, so each slot is checked for a non-empty value before
        // going on.
        idleUntil { a.mPics[0].isNotEmpty() && a.mPics[1].isNotEmpty() }

        // the picture of the hand-held ID is still missing
        a.findViewById<TextView>(R.id.tvCommit).performClick()
        assertEquals("请上传手持身份证照片", DemandSetup.toast())
        // The status is still 200, so the refused submit reached no server.
        assertEquals("200", status())

        a.findViewById<View>(R.id.rlPic3).performClick()
        idleUntil { a.mPics[2].isNotEmpty() }
        a.findViewById<TextView>(R.id.tvCommit).performClick()
        // The form closes only after a successful submit, so finishing marks the moment to read
        // the status.
        idleUntil { a.isFinishing }
        // under review now
        assertEquals("502", status())
    }
}
