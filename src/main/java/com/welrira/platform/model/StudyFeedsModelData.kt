/*
 * Gson fills one study feed entry, where the snake_case JSON keys such as class_room_id map to
 * camelCase properties through SerializedName.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Timestamps stay as raw strings and type as a nullable Int, so callers must parse and null-check
 * them.
 */
data class StudyFeedsModelData(
    @field:SerializedName("brief")
    var brief: String?,
    @field:SerializedName("class_room_id")
    var classRoomId: String?,
    @field:SerializedName("content")
    var content: String?,
    @field:SerializedName("created_at")
    var createdAt: String?,
    @field:SerializedName("title")
    var title: String?,
    @field:SerializedName("type")
    var type: Int?,
    @field:SerializedName("updated_at")
    var updatedAt: String?
)
