/*
 * Gson-mapped record for one entry in a paged result list. It holds user profile fields, audit and
 * disabled flags stored as Ints, last location and login data, and a nested artisanData object
 * read into aritsanData. Each field is filled from the JSON key named in its @SerializedName, so
 * Kotlin names can differ from the keys.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * openid, openidTime and username are typed Any, so Gson fills them with whatever JSON shape
 * arrives; distance is read as a String and both mobile numbers as Long.
 */
data class FindMasterModelItem(
    @SerializedName("age")
    var age: Int,

    @SerializedName("avatar")
    var avatar: String,

    @SerializedName("contact_mobile")
    var contactMobile: Long,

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

    @SerializedName("last_login_time")
    var lastLoginTime: String,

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
    var username: Any,

    @SerializedName("distance")
    var distance: String,

    @SerializedName("artisanData")
    var aritsanData: AritsanData

    )
