/*
 * Maps a JSON envelope holding an integer code, a message and an InvitationDetailModelData payload
 * under the key data.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class InvitationDetailModel(
    @SerializedName("code")
    var code : Int,
    @SerializedName("data")
    var `data` : InvitationDetailModelData,
    @SerializedName("message")
    var message : String
)
