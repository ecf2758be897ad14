/*
 * Holds the nested userData record Gson maps from nickname and contact_mobile; both may be null.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class TaskFeedsModelUserData(
    @SerializedName("nickname")
    var nickname: String?,
    @SerializedName("contact_mobile")
    var contact_mobile: String?
)
