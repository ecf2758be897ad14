/*
 * Gson-bound response wrapper holding a code, a message and a list of ReleaseTypeModelData, all as
 * mutable vars.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class ReleaseTypeModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var `data`: List<ReleaseTypeModelData>,
    @SerializedName("message")
    var message: String
)
