/*
 * Walks a master through the three real-name states by opening the order list, which first shows
 * RealNameDialog. Unverified, confirming sends the user to the form and closes the list. Under
 * review, confirming only toasts the server's answer. Verified, confirming sets Global.real, and
 * the next visit shows no dialog.
 */
package com.welrira.platform.widget

import android.view.View
import com.welrira.platform.Backend
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.started
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import com.welrira.platform.ui.common.ui.MyTaskActivity
import com.welrira.platform.ui.common.ui.RealNameActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.util.Api
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RealNameDialogTest {

    /** A master's order list, which first asks for the real name; the dialog shown, or null. */
    private fun orders(): Pair<MyTaskActivity, RealNameDialog?> {
        // Reset so that dialogs from an earlier visit are not counted.
        ShadowDialog.reset()
        MyTaskActivity.actionStart(DemandSetup.host())
        val screen = open(MyTaskActivity::class.java)
        // Only a dialog still showing counts, so a dismissed one reads as null.
        return screen to ShadowDialog.getShownDialogs().filterIsInstance<RealNameDialog>().firstOrNull { it.isShowing }
    }

    @Test
    fun theDialogAsksTheServerAndSendsToTheFormWaitsOrLetsThrough() {
        val mobile = "13700075001"
        Backend.login(mobile, 2)

        // not verified: the form opens
        val (screen, first) = orders()
        first!!.findViewById<View>(R.id.tvConfirm).performClick()
        started(RealNameActivity::class.java)
        assertFalse(Global.real)
        // Going to the form closes the order list, and Global.real stays false.
        assertTrue(screen.isFinishing)

        // under review: the server's word
        Backend.call { Api.realName("孙八", "35", mobile, "杭州市西湖区", "uploads/a.png", "uploads/b.png", "", "", it) }
        orders().second!!.findViewById<View>(R.id.tvConfirm).performClick()
        tick { toast() == "实名认证审核中，请耐心等待" }
        assertFalse(Global.real)

        // verified: the app goes on without asking again
        check(Backend.server.auditRealName(mobile, true))
        val dialog = orders().second!!
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        // Once verified, confirming sets Global.real and closes the dialog without leaving the
        // screen.
        tick { Global.real && !dialog.isShowing }
        // With Global.real set, the list opens without asking again.
        assertNull(orders().second)
    }
}
