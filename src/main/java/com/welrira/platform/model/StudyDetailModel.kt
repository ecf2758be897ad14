/*
 * Gson-mapped response envelope with an integer code, message text and a StudyDetailModelData
 * payload under data.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class StudyDetailModel (
        @SerializedName("code")
        var code: Int,
        @SerializedName("data")
        var data: StudyDetailModelData,
        @SerializedName("message")
        var message: String
)
