/*
 * Carries a status code, a message and a NoticeDetailModelData payload, each bound by
 * @SerializedName to an identical JSON key.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class NoticeDetailModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: NoticeDetailModelData,
    @SerializedName("message")
    var message: String
)
