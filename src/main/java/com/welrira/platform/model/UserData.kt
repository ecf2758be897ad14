/*
 * Holds a user record read from JSON by Gson, each property bound to its snake_case key through
 * SerializedName, so property names can change freely but annotation strings must match the keys
 * exactly.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Mobile numbers are Long, so Gson takes a JSON number or numeric string and throws on other text;
 * the three Any properties accept whatever JSON type arrives.
 */
data class UserData(
    @SerializedName("age")
    var age: String,
    @SerializedName("avatar")
    var avatar: String,
    @SerializedName("contact_mobile")
    var contactMobile: Long,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("is_audit")
    var isAudit: String,
    @SerializedName("is_disabled")
    var isDisabled: String,
    @SerializedName("last_adcode")
    var lastAdcode: String,
    @SerializedName("last_gps")
    var lastGps: String,
    @SerializedName("last_latitude")
    var lastLatitude: String,
    @SerializedName("last_login_time")
    var lastLoginTime: String,
    @SerializedName("last_longitude")
    var lastLongitude: String,
    @SerializedName("nickname")
    var nickname: String,
    @SerializedName("openid")
    var openid: Any,
    @SerializedName("openid_time")
    var openidTime: Any,
    @SerializedName("role")
    var role: String,
    @SerializedName("sex")
    var sex: String,
    @SerializedName("updated_at")
    var updatedAt: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("user_mobile")
    var userMobile: Long,
    @SerializedName("username")
    var username: Any
)
