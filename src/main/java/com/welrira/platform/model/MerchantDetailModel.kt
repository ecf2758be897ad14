/*
 * Gson fills this response envelope of status code, merchant payload and message.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class MerchantDetailModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var `data`: MerchantDetailModelData,
    @SerializedName("message")
    var message: String
)
