/*
 * Payload of a study detail response: brief, content, title, integer type and classroom id, plus
 * created and updated times kept as strings, mapped by Gson from snake_case keys.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class StudyDetailModelData(
        @SerializedName("brief")
        var brief: String,
        @SerializedName("class_room_id")
        var classRoomId: Int,
        @SerializedName("content")
        var content: String,
        @SerializedName("created_at")
        var createdAt: String,
        @SerializedName("title")
        var title: String,
        @SerializedName("type")
        var type: Int,
        @SerializedName("updated_at")
        var updatedAt: String
)
