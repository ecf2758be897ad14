/*
 * Carries one page of feed items together with its page number and the count the server sends.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class TaskFeedsModelData(
    @SerializedName("count")
    var count: Int,
    @SerializedName("list")
    var list: List<TaskFeedsModelItem>,
    @SerializedName("page")
    var page: Int
)
