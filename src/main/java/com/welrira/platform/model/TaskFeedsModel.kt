/*
 * Top-level feed response that Gson parses: a status code, a message, and one page of items in
 * data.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class TaskFeedsModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: TaskFeedsModelData,
    @SerializedName("message")
    var message: String
)
