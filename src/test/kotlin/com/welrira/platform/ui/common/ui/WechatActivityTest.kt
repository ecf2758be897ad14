package com.welrira.platform.ui.common.ui

import android.app.Activity
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.open
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.toast
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A device without WeChat: login and sharing end in the app's own message. */
@RunWith(RobolectricTestRunner::class)
class WechatActivityTest {

    @Test
    fun withoutWechatLoginAndShareEndInTheirMessage() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        WechatActivity.actionStart(from, 0, null, null)
        val login = open(WechatActivity::class.java)
        tick { toast() == "您的设备未安装微信客户端" && login.mLoading?.isShow == false }

        ShadowToast.reset()
        // a task whose detail has not loaded yet is shared without its model
        WechatActivity.actionStart(from, 1, "https://share.example/share_published?id=1", null)
        val share = open(WechatActivity::class.java)
        assertTrue(share.isFinishing)
        tick { toast() == "您的设备未安装微信客户端" }
    }
}
