/*
 * Binds XBanner pages for three model types, chosen by runtime type: home banners, merchant detail
 * pictures and task detail pictures. Each loads its url under Global.baseUrl into ivBanner, and
 * only home banners get a tap handler.
 */
package com.welrira.platform.ui.common.ui.adapter

import android.view.View
import android.widget.ImageView
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.model.BannerModel
import com.welrira.platform.model.MerchantDetailModelPicData
import com.welrira.platform.model.TaskDetailModelPicData
import com.welrira.platform.ui.common.ui.BannerDetailsActivity
import com.welrira.platform.util.GlideUtil
import com.stx.xhb.xbanner.XBanner

class BannerAdapter : XBanner.XBannerAdapter {


    override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
        // 设置图片路径，或者可以不做这一步，直接在下边imageView中设置图片
        val imageView = view?.findViewById<ImageView>(R.id.ivBanner)

        // A model of any other type matches no branch, so the view is left exactly as it was.
        if (model is BannerModel.BannerModelData) {
            val url = Global.baseUrl + "/" + model.url
            GlideUtil.loadUrl(url, imageView!!)
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // homeBannerId is forced non-null when the banner is tapped, not when it is
                    // bound, so a missing id fails only on click.
                    BannerDetailsActivity.actionStart(view!!.context, model.homeBannerId!!)
                }
            })
        } else if (model is MerchantDetailModelPicData) {
            val url = Global.baseUrl + "/" + model.url
            GlideUtil.loadUrl(url, imageView!!)
        } else if (model is TaskDetailModelPicData) {
            val url = Global.baseUrl + "/" + model.url
            GlideUtil.loadUrl(url, imageView!!)
        }
    }


}
