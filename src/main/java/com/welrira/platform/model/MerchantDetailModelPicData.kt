/*
 * Holds one merchant picture from the detail payload. It extends XBanner's SimpleBannerInfo, so a
 * banner reads its image through getXBannerUrl.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName
import com.stx.xhb.xbanner.entity.SimpleBannerInfo

data class MerchantDetailModelPicData(
    @SerializedName("brief")
    var brief: Any,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("merchant_id")
    var merchantId: Int,
    @SerializedName("merchant_pic_id")
    var merchantPicId: Int,
    @SerializedName("url")
    var url: String
): SimpleBannerInfo(){
    /**
     * Hands the url string to the banner as its image source; a null url throws here.
     */
    override fun getXBannerUrl(): Any {
        // Gson may leave url null despite the non-null type
        return url!!
    }

    /**
     * Prints brief unquoted, since it is Any.
     */
    override fun toString(): String {
        return "MerchantDetailModelPicData(brief=$brief, createdAt='$createdAt', merchantId=$merchantId, merchantPicId=$merchantPicId, url='$url')"
    }
}
