/*
 * Binds advertisement pages in an XBanner. Each model is cast to AdConfigModelData, and its
 * picture is loaded from a path under Global.baseUrl. Tapping the image opens the ad's jump_url
 * through an ACTION_VIEW intent.
 */
package com.welrira.platform.ui.common.ui.adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ObjectUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.model.AdConfigModelData
import com.welrira.platform.util.GlideUtil
import com.stx.xhb.xbanner.XBanner

class AdvBannerAdapter : XBanner.XBannerAdapter {



    override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
        // 设置图片路径，或者可以不做这一步，直接在下边imageView中设置图片
        val imageView = view?.findViewById<ImageView>(R.id.ivAdv)
        // The cast assumes every banner item is AdConfigModelData. pic_url is joined to
        // Global.baseUrl with one slash, so a pic_url that starts with a slash gives a double
        // slash.
        val url = Global.baseUrl + "/" + (model as AdConfigModelData).pic_url
        GlideUtil.loadUrl(url, imageView!!)
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ObjectUtils.isNotEmpty(model.jump_url)) {
                    val content_url = Uri.parse(model.jump_url)
                    val intent = Intent(Intent.ACTION_VIEW, content_url)

                    // The activity starts only when some installed app can handle the link, so a
                    // link nothing can open does nothing instead of throwing.
                    if (intent.resolveActivity(view!!.context.packageManager) != null) {
                        view.context.startActivity(intent)
                    }
                }

            }
        })
    }


}
