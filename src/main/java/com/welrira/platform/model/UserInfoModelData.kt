/*
 * Mirrors a user-profile JSON object for Gson, which matches each snake_case key named in
 * SerializedName to its camelCase property. Every property is nullable and mutable, so keys
 * missing from the reply come through as null, and callers can edit a copy after parsing.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Flags and codes such as isAudit, isDisabled, role and sex stay raw Ints, the balance stays a
 * String, and openidTime is Any?, so its runtime type depends on the JSON value.
 */
data class UserInfoModelData(
        @SerializedName("age")
        var age: String?,
        @SerializedName("avatar")
        var avatar: String?,
        @SerializedName("contact_mobile")
        var contactMobile: String?,
        @SerializedName("created_at")
        var createdAt: String?,
        @SerializedName("is_audit")
        var isAudit: Int?,
        @SerializedName("is_disabled")
        var isDisabled: Int?,
        @SerializedName("last_login_time")
        var lastLoginTime: String?,
        @SerializedName("nickname")
        var nickname: String?,
        @SerializedName("openid")
        var openid: String?,
        @SerializedName("openid_time")
        var openidTime: Any?,
        @SerializedName("role")
        var role: Int?,
        @SerializedName("sex")
        var sex: Int?,
        @SerializedName("updated_at")
        var updatedAt: String?,
        @SerializedName("user_id")
        var userId: String?,
        @SerializedName("user_mobile")
        var userMobile: String?,
        @SerializedName("username")
        var username: String?,
        @SerializedName("wx_withdrawal_balance")
        var wxWithdrawalBalance: String?
)
