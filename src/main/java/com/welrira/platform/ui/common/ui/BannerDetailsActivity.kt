/*
 * Shows one banner's HTML content in a WebView. actionStart puts the id into an intent extra,
 * getIntentData copies it into mId, and initCallback requests the banner details by that id. The
 * JSON reply is parsed into BannerDetailsModel, and its content is wrapped by getHtmlData and then
 * loaded. A failed request shows its reason in a short toast.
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
import com.welrira.platform.model.BannerDetailsModel
import com.welrira.platform.util.Api
import kotlinx.android.synthetic.main.activity_rich_text.*

class BannerDetailsActivity : BaseActivity() {

    companion object {
        /**
         * The same key writes the extra in actionStart and reads it in getIntentData, so both
         * sides must keep using this constant.
         */
        const val KEY_ID = "KEY_ID"

        fun actionStart(context: Context, id: String) {
            val intent = Intent(context, BannerDetailsActivity::class.java)
            intent.putExtra(KEY_ID, id)
            context.startActivity(intent)
        }
    }

    // This must hold the id before initCallback runs, because the request sends whatever is here.
    var mId = ""

    override fun getIntentData(bundle: Bundle?) {
        bundle?.let {
            // The "" default keeps mId non-null when the extra is missing, and the request then
            // goes out with an empty id.
            mId = it.getString(KEY_ID,"")
        }
    }

    override fun initUI() {
        bindTitle("广告详情")

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
    }

    override fun initCallback() {
        Api.bannerDetails(mId,object :XCallBack{
            override fun success(result: String) {
                val data=GsonUtils.fromJson(result,BannerDetailsModel::class.java)
                // content!! throws a NullPointerException if the parsed reply has no content.
                webView.loadDataWithBaseURL(null,
                    getHtmlData(data.data.content!!),"text/html", "utf-8", null);                          }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }

        })
    }


    // Wraps a body fragment in a full page: the viewport fits the device width with zoom disabled,
    // and images are scaled to full width. For example, "<p>x</p>" becomes head +
    // "<p>x</p></body></html>".
    private fun getHtmlData(bodyHTML:String):String {
        val head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style>" +
                "</head><body>"
        return head + bodyHTML + "</body></html>"
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_rich_text
    }
}
