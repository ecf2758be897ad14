/*
 * Wraps a message detail response, pairing a numeric code and message with the
 * MessageDetailModelData payload.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class MessageDetailModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: MessageDetailModelData,
    @SerializedName("message")
    var message: String
)
