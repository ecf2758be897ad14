/*
 * Client party of a payment detail: nickname, contact mobile and avatar, all parsed as strings.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class PayDetailClientData(
    @SerializedName("nickname")
    var nickname: String,
    @SerializedName("contact_mobile")
    var contact_mobile: String,
    @SerializedName("avatar")
    var avatar: String
)
