/*
 * Response envelope for skills data, with each JSON key bound explicitly through SerializedName.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class SkillsModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: SkillsModelData,
    @SerializedName("message")
    var message: String
)
