/*
 * Holds one private notice as Gson reads it from the data key of a message detail response.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * attachParams and content are typed Any, so Gson fills them with whatever JSON shape arrives, and
 * callers must check the runtime type.
 */
data class MessageDetailModelData(
    @SerializedName("attach_params")
    var attachParams: Any,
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
    var privateNoticeId: Int,
    @SerializedName("title")
    var title: String,
    @SerializedName("type")
    var type: Int,
    @SerializedName("user_id")
    var userId: Int
)
