/*
 * Holds one page of the feed: a total count, a page value kept as text, and the merchant items.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class MerchantFeedsModelData(
    @SerializedName("count")
    var count: Int,
    @SerializedName("list")
    var list: List<MerchantFeedsModelItem>,
    @SerializedName("page")
    var page: String
)
