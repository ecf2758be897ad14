/*
 * Carries merchant fields that Gson fills from JSON keys of the same names, all as strings.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class InvitationMerchantData(
    @SerializedName("name")
    var name: String,
    @SerializedName("icon")
    var icon: String,
    @SerializedName("linkman")
    var linkman: String,
    @SerializedName("tel")
    var tel: String,
    @SerializedName("address")
    var address: String
)
