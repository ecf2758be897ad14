/*
 * Gson fills each property from the JSON key named in its annotation.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Here system_notice_id is read as an Int, unlike the feed item, which reads it as a String.
 */
data class NoticeDetailModelData(
    @SerializedName("content")
    var content: String,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("system_notice_id")
    var systemNoticeId: Int,
    @SerializedName("title")
    var title: String,
    @SerializedName("type")
    var type: Int
)
