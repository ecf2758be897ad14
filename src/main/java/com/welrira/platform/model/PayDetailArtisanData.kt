/*
 * Artisan party of a payment detail: nickname and user id, both strings.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class PayDetailArtisanData(
    @SerializedName("nickname")
    var nickname: String,
    @SerializedName("user_id")
    var userId: String
)
