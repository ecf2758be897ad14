/*
 * Holds a merchant's display and contact fields, which Gson fills from JSON keys spelled the same
 * as each annotation.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class PayDetailMerchantData (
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
