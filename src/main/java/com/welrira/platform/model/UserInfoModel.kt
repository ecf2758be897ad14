/*
 * Holds a response envelope; every property is nullable, so an absent JSON key stays null.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class UserInfoModel(
    @SerializedName("code")
    var code: Int?,
    @SerializedName("data")
    var `data`: UserInfoModelData?,
    @SerializedName("message")
    var message: String?
)
