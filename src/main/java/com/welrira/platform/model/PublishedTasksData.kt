/*
 * Holds a single mutable status string, bound by Gson to the JSON key "status".
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class PublishedTasksData(
    @SerializedName("status")
    var status: String
)
