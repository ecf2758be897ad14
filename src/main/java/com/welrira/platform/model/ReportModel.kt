/*
 * Response wrapper shaped like ReleaseTypeModel, but every property is nullable, so callers must
 * null-check code, data and message.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class ReportModel(
    @SerializedName("code")
    var code: Int?,
    @SerializedName("data")
    var data: List<ReportModelData>?,
    @SerializedName("message")
    var message: String?
)
