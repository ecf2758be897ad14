/*
 * A status type and a numeric value; the JSON key val is a Kotlin keyword, so it maps onto valX.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class InfoStatusModelData(
    @SerializedName("type") var type: String,
    @SerializedName("val") var valX: Int
)
