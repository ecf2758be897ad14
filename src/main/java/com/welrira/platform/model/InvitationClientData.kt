/*
 * Holds nickname, contact mobile and avatar strings, which Gson fills from the JSON keys in
 * @SerializedName.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class InvitationClientData(
    @SerializedName("nickname")
    var nickname : String,
    @SerializedName("contact_mobile")
    var contact_mobile : String,
    @SerializedName("avatar")
    var avatar : String
)
