package com.welrira.platform.util.jpush

import android.os.Looper
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.welrira.platform.Global
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup.started
import com.welrira.platform.ui.core.ui.message.MasterOrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JPushReceiverTest {

    @Test
    fun aMissionNoticeOpensTheOrderOfThatMission() {
        Global.role = 1
        // the push service: the client taps a notice of type 7 about mission 7
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), JPushInterface.EVENT_NOTIFICATION_OPENED,
            NotificationMessage("1", "订单详情", "", """{"type":7,"attach_params":{"mission_id":"7"}}"""))
        shadowOf(Looper.getMainLooper()).idle()
        val intent = started(MasterOrderDetailActivity::class.java)
        assertEquals(0, intent.getIntExtra("KEY_TYPE", -1))
        assertEquals("7", intent.getStringExtra("KEY_ID"))
    }
}
