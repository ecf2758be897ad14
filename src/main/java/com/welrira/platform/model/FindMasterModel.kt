/*
 * Wraps a code, a message and a FindMasterModelData payload, each bound by @SerializedName.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class FindMasterModel(

    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: FindMasterModelData,
    @SerializedName("message")
    var message: String
)
