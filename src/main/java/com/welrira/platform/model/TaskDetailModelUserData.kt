/*
 * Holds a user's nickname and contact mobile parsed from JSON; either stays null if its key is
 * absent.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TaskDetailModelUserData(
    @SerializedName("nickname")
    var nickname: String?,
    @SerializedName("contact_mobile")
    var contact_mobile: String?
) : Serializable
