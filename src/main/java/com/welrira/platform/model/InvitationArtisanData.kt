/*
 * Nickname and user id pair; SerializedName maps the JSON key user_id onto the camelCase userId
 * property.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class InvitationArtisanData(
        @SerializedName("nickname") var nickname: String,
        @SerializedName("user_id") var userId: String

)
