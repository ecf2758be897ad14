/*
 * Holds one page of message feed items as Gson reads it, with count and page kept beside the list.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class MessageFeedsModelData(
    @SerializedName("count")
    var count: Int,
    @SerializedName("list")
    var list: List<MessageFeedsModelItem>,
    @SerializedName("page")
    var page: String
)
