/*
 * Envelope for a task detail response that is also Java Serializable, which succeeds only if its
 * TaskDetailModelData value is serializable too.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TaskDetailModel(
    @field:SerializedName("code")
    var code: Int,
    @field:SerializedName("data")
    var `data`: TaskDetailModelData,
    @field:SerializedName("message")
    var message: String
):Serializable
