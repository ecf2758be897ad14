/*
 * Gson target for an OAuth-style token reply, with each snake_case key mapped to a nullable
 * camelCase property.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * expiresIn stays the raw Int from the reply; nothing here turns it into a time.
 */
data class WechatTokenModel(
        @SerializedName("access_token")
        var accessToken: String?,
        @SerializedName("expires_in")
        var expiresIn: Int?,
        @SerializedName("openid")
        var openid: String?,
        @SerializedName("refresh_token")
        var refreshToken: String?,
        @SerializedName("scope")
        var scope: String?,
        @SerializedName("unionid")
        var unionid: String?
)
