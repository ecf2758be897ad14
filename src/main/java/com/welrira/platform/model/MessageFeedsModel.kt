/*
 * Wraps a message feed response, pairing a numeric code and message with the MessageFeedsModelData
 * payload.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class MessageFeedsModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: MessageFeedsModelData,
    @SerializedName("message")
    var message: String
)
