/*
 * Wraps the merchant type response; Gson fills the code, the message and a list of type entries.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class MerchantTypeModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var `data`: List<MerchantTypeModelData>,
    @SerializedName("message")
    var message: String
)
