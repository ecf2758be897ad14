/*
 * Gson response wrapper whose data holds a single prepay payload rather than a list.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class PrePayModel(
    @SerializedName("code") var code: Int,
    @SerializedName("data") var data: PrePayModelData,
    @SerializedName("message") var message: String
)
