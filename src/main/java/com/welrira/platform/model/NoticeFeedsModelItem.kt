/*
 * One notice feed entry, including its read_data_count.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * system_notice_id is a String here but an Int in the detail model.
 */
data class NoticeFeedsModelItem(
    @SerializedName("content")
    var content: String,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("read_data_count")
    var readDataCount: Int,
    @SerializedName("system_notice_id")
    var systemNoticeId: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("type")
    var type: Int
)
