/*
 * Carries the merchant's name, icon, contact person, phone and address that Gson reads from the
 * task detail's merchantData object.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TaskDetailModelMerchantData(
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
) : Serializable
