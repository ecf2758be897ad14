/*
 * Holds one message feed entry as Gson reads it, with each property bound to a snake_case JSON key
 * by @SerializedName.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * content is typed Any, so the value Gson gives it follows the JSON shape.
 */
data class MessageFeedsModelItem(
    @SerializedName("attach_params")
    var attachParams: AttachParams?,
    @SerializedName("brief")
    var brief: String,
    @SerializedName("content")
    var content: Any,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("extra")
    var extra: String,
    @SerializedName("is_read")
    var isRead: Int,
    @SerializedName("private_notice_id")
    var privateNoticeId: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("type")
    var type: Int,
    @SerializedName("user_id")
    var userId: Int
)
