/*
 * One page of notice feed entries; count is numeric, while page is read as a string.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class NoticeFeedsModelData(
    @SerializedName("count")
    var count: Int,
    @SerializedName("list")
    var list: List<NoticeFeedsModelItem>,
    @SerializedName("page")
    var page: String
)
