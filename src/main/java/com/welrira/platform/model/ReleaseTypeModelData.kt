/*
 * Gson maps the snake_case JSON keys onto camelCase properties for one release type's name,
 * creation time and id.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class ReleaseTypeModelData(
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("published_tasks_type_id")
    var publishedTasksTypeId: String
)
