/*
 * Gson envelope for a master detail reply: a numeric code, message and data payload.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class MasterDetailModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: MasterDetailModelData,
    @SerializedName("message")
    var message: String
)
