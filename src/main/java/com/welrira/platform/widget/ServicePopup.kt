/*
 * On creation the popup fetches the service info and renders the returned text as a QR code image.
 * It also shows the returned phone number. Cancel only dismisses it.
 */
package com.welrira.platform.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import com.welrira.platform.R
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.ServiceModel
import com.welrira.platform.util.Api
import com.welrira.platform.util.GlideUtil
import com.welrira.platform.util.ZxingUtil

/**
 * Shows a QR code and the phone number from the service info, which is fetched each time the popup is created.
 */
class ServicePopup(context: Context): CenterPopupView(context) {
    /**
     * Set in onCreate before getServiceInfo runs, because the success callback writes into it.
     */
    lateinit var ivQRCode: ImageView
    override fun getImplLayoutId(): Int {
        return R.layout.popup_service
    }

    override fun onCreate() {
        super.onCreate()
        ivQRCode = findViewById(R.id.ivQRCode)
        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        getServiceInfo()
        tvCancel.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Calling this before onCreate has bound ivQRCode would hit an uninitialized lateinit when the
     * response arrives.
     */
    fun getServiceInfo() {
        Api.serviceQRCode(object: XCallBack {
            override fun success(result: String) {
                val resModel = GsonUtils.fromJson(result, ServiceModel::class.java)
                // The QR text and the number 200 go to ZxingUtil.createQRCode. The resulting
                // bitmap is forced non-null and loaded through GlideUtil.
                GlideUtil.loadImage(ZxingUtil.createQRCode(resModel.data.qr_code, 200)!!, ivQRCode)
                findViewById<TextView>(R.id.tvTel).text = "客服电话：${resModel.data.tel}"
            }

            override fun fail(reason: String?) {
                // On failure only a toast appears. The QR image and phone text keep whatever the
                // layout starts with.
                ToastUtils.showShort(reason)
            }

        })
    }
}
