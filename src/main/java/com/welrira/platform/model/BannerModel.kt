/*
 * Holds the banner list response, and each item extends XBanner's SimpleBannerInfo so the carousel
 * can take its image source.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName
import com.stx.xhb.xbanner.entity.SimpleBannerInfo

class BannerModel(@SerializedName("code") var code: Int?,
                  @SerializedName("data") var `data`: List<BannerModelData>?,
                  @SerializedName("message") var message: String?) {
    /**
     * Written by hand because a plain class gets no generated toString.
     */
    override fun toString(): String {
        return "BannerModel(code=$code, `data`=$data, message=$message)"
    }

    data class BannerModelData(@SerializedName("brief") var brief: String?,
                               @SerializedName("created_at") var createdAt: String?,
                               @SerializedName("home_banner_id") var homeBannerId: String?,
                               @SerializedName("params") var params: String?,
                               @SerializedName("url") var url: String?):SimpleBannerInfo(){
        /**
         * Supplies url as SimpleBannerInfo's image source, and the !! throws NullPointerException
         * when url is null.
         */
        override fun getXBannerUrl(): Any {
            return url!!
        }
    }
}
