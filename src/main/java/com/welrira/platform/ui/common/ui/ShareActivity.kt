/*
 * Asks Api.qrCode for a string as the screen starts, turns the data field into a QR bitmap with
 * ZxingUtil and shows it in ivQRCode. If the request fails, the reason is toasted and the screen
 * closes, so no empty QR view is left open.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.StringModel
import com.welrira.platform.util.Api
import com.welrira.platform.util.ZxingUtil
import kotlinx.android.synthetic.main.activity_share.*

class ShareActivity : BaseActivity() {

    companion object {
        fun actionStart(context: Context) {
            context.run {
                startActivity(Intent(context, ShareActivity::class.java))
            }
        }
    }

    override fun contentLayoutID() = R.layout.activity_share

    // No extras are read, so the caller passes nothing beyond the context.
    override fun getIntentData(extras: Bundle?) = Unit

    override fun initUI() {
        bindTitle("推荐给好友")
    }

    override fun initCallback() {
        Api.qrCode(object : XCallBack {
            override fun success(result: String) {
                GsonUtils.fromJson(result, StringModel::class.java).run {
                    // data is the encoded content, and 700 is the size passed to createQRCode.
                    ivQRCode.setImageBitmap(ZxingUtil.createQRCode(data, 700))
                }
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                finish()
            }
        })
    }
}
