/*
 * Holds a login reply: the token, and role read from the count key.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class WechatLoginModelData(
    @SerializedName("count")
    var role: Int,
    @SerializedName("token")
    var token: String
)
