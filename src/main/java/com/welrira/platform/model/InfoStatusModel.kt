/*
 * Status response envelope; SerializedName pins each JSON key, so renaming a property won't break
 * parsing.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class InfoStatusModel(
        @SerializedName("code") var code: Int,
        @SerializedName("data") var `data`: InfoStatusModelData,
        @SerializedName("message") var message: String
)
