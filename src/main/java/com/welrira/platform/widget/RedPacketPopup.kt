/*
 * Centered popup that shows a red-packet amount. Closing it reports the message as read and
 * dismisses the popup.
 */
package com.welrira.platform.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.welrira.platform.R
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.util.Api

class RedPacketPopup(context: Context, var msgId: String, var price: String) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_red_packet
    }

    override fun onCreate() {
        super.onCreate()
        val tvPrice = findViewById<TextView>(R.id.tvPrice)
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        // The price string is shown as given, with a currency suffix added.
        tvPrice.text = "$price" + "元"
        ivClose.setOnClickListener {
            // Both read-receipt results are ignored, and the popup is dismissed straight away
            // rather than after the server replies.
            Api.readMessage(msgId, object : XCallBack {
                override fun success(result: String) {

                }

                override fun fail(reason: String?) {

                }
            })
            dismiss()
        }
    }
}
