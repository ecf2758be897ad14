/*
 * Wraps a response envelope, putting a numeric code and message around the task payload in data.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class MyTaskModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: MyTaskModelData,
    @SerializedName("message")
    var message: String
)
