/*
 * Holds one report entry that Gson maps from JSON. The content field is Any?, so its JSON shape is
 * not fixed.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class ReportModelData(

    @SerializedName("content")
    var content: Any?,
    @SerializedName("created_at")
    var createdAt: String?,
    @SerializedName("home_page_letters_id")
    var homePageLettersId: Int?,
    @SerializedName("title")
    var title: String?
)
