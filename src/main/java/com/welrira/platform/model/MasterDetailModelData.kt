/*
 * Describes one user record parsed from JSON by Gson. Each property is bound to its JSON key
 * through SerializedName, and the artisanData object is nested as its own type.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields without Kotlin's null checks, so a key missing from the JSON leaves a
 * non-null property holding null. Fields typed Any take whatever JSON value arrives, such as a
 * string, number, map or null. The mobile number is a Long because phone numbers can exceed Int's
 * range of about 2.1 billion.
 */
data class MasterDetailModelData(

        @SerializedName("age")
        var age: Int,

        @SerializedName("artisanData")
        var aritsanData: MasterDetailModelAritsanData,

        @SerializedName("avatar")
        var avatar: String,

        @SerializedName("contact_mobile")
        var contactMobile: String,

        @SerializedName("created_at")
        var createdAt: String,

        @SerializedName("is_audit")
        var isAudit: Int,

        @SerializedName("is_disabled")
        var isDisabled: Int,

        @SerializedName("last_adcode")
        var lastAdcode: Int,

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
        var role: Int,

        @SerializedName("sex")
        var sex: Int,

        @SerializedName("updated_at")
        var updatedAt: String,

        @SerializedName("user_id")
        var userId: Int,

        @SerializedName("user_mobile")
        var userMobile: Long,

        @SerializedName("username")
        var username: Any
)
