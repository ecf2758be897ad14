/*
 * Holds one page of application feed items, with count and page read as strings rather than
 * numbers.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class ApplyFeedsModelData(
    @SerializedName("count")
    var count: String,
    @SerializedName("list")
    var list: List<ApplyFeedsModelItem>,
    @SerializedName("page")
    var page: String
)
