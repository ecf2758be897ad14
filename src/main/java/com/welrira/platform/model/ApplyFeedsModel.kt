/*
 * Gson maps the response into this shape, reading code as a string with the paged feed nested
 * under data.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class ApplyFeedsModel(
    @SerializedName("code")
    var code: String,
    @SerializedName("data")
    var `data`: ApplyFeedsModelData,
    @SerializedName("message")
    var message: String
)
