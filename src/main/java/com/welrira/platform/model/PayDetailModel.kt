/*
 * Wraps a JSON reply: Gson reads an integer code, a message and a nested data object.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class PayDetailModel (
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: PayDetailModelData,
    @SerializedName("message")
    var message: String

)
