/*
 * Holds the alive and total task counts exactly as the JSON sends them, as strings.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class TaskCountModelData(
    @field:SerializedName("aliveCount")
    var aliveCount: String,
    @field:SerializedName("count")
    var count: String
)
