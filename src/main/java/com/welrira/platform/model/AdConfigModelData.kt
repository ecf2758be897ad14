/*
 * Describes one ad banner entry that XBanner can display.
 */
package com.welrira.platform.model

import com.stx.xhb.xbanner.entity.SimpleBannerInfo

data class AdConfigModelData(
    val created_at: String,
    val en_name: String,
    val jump_url: String,
    val pic_url: String
) : SimpleBannerInfo() {
    /**
     * XBanner loads the returned pic_url as the slide image.
     */
    override fun getXBannerUrl(): Any {
        return pic_url
    }
}
