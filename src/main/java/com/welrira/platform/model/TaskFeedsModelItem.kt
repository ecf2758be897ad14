package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * 通用任务体
 */
data class TaskFeedsModelItem(
    @SerializedName("adcode")
    var adcode: Int,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("detailed_address")
    var detailedAddress: String,
    @SerializedName("distance")
    var distance: String,
    @SerializedName("expiration_date")
    var expirationDate: String,
    @SerializedName("introduction")
    var introduction: String,
    @SerializedName("latitude")
    var latitude: Double,
    @SerializedName("longitude")
    var longitude: Double,
    @SerializedName("mission_end_at")
    var missionEndAt: String,
    @SerializedName("mission_start_at")
    var missionStartAt: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("published_tasks_id")
    var publishedTasksId: String,
    @SerializedName("demand")
    var demand: String,
    @SerializedName("pv")
    var pv: Int,
    @SerializedName("status")
    var status: Int,
    @SerializedName("thumb_number")
    var thumbNumber: Int,
    @SerializedName("type")
    var type: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("contact_mobile")
    var contactMobile: String,
    @SerializedName("registration_number_data_count")
    var registrationNumberDataCount: Int,
    @SerializedName("userData")
    var userData: TaskFeedsModelUserData
)
