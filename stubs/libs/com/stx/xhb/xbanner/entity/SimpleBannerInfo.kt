// Stand-in for XBanner's SimpleBannerInfo (com.stx.xhb.xbanner.entity), written from the app's
// calls: the base of a banner item, which names its picture.
package com.stx.xhb.xbanner.entity

abstract class SimpleBannerInfo {
    /** The picture of this item (a URL, path or whatever the image loader takes). */
    abstract fun getXBannerUrl(): Any?
}
