/*
 * Notice feed response: a numeric code, a message, and the feed page nested under data.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class NoticeFeedsModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var `data`: NoticeFeedsModelData,
    @SerializedName("message")
    var message: String
)
