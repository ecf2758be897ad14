/*
 * Gson target for a task count response; its non-null types are not enforced by Gson, so absent
 * keys can still leave nulls.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class TaskCountModel(
    @field:SerializedName("code")
    var code: Int,
    @field:SerializedName("data")
    var `data`: TaskCountModelData,
    @field:SerializedName("message")
    var message: String
)
