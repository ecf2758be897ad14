/*
 * Gson target for a response envelope of status code, list of study feed entries and message,
 * where any missing key leaves null.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class StudyFeedsModel(
    @field:SerializedName("code")
    var code: Int?,
    @field:SerializedName("data")
    var `data`: List<StudyFeedsModelData>?,
    @field:SerializedName("message")
    var message: String?
)
