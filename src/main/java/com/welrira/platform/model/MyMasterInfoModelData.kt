/*
 * Holds one user's profile record: an embedded ArtisanData, login time and location, contact
 * details, and audit, disable and guide flags stored as Int values. Beyond data-class equality and
 * copying, it has no behavior.
 */
package com.welrira.platform.model

/**
 * Several fields are typed Any, so they accept any kind of value. Latitude and longitude are kept
 * as strings, and user_mobile is a Long while contact_mobile is a String.
 */
data class MyMasterInfoModelData(
        val age: Int, //年龄
        val artisanData: ArtisanData,
        val avatar: Any,
        val contact_mobile: String,//联系方式
        val created_at: String,//创建时间
        val finish_novice_guide: Int,
        val is_audit: Int,
        val is_disabled: Int,
        val jpush_id: Any,
        val last_adcode: Int,
        val last_gps: String,
        val last_latitude: String,
        val last_login_time: String,
        val last_longitude: String,
        val nickname: String,//用户昵称
        val openid: String,
        val openid_time: Any,
        val role: Int,
        val sex: Int,//性别
        val updated_at: String,
        val user_id: Int,
        val user_mobile: Long,
        val username: Any
)
