/*
 * Wraps a merchant feed response; Gson fills the code, the message and the nested data object.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class MerchantFeedsModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var `data`: MerchantFeedsModelData,
    @SerializedName("message")
    var message: String
)
