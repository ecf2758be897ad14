/*
 * Holds one record decoded by Gson from a JSON object, with each property bound to its snake_case
 * key through @SerializedName so the Kotlin names can differ from the names in the JSON.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Dates, times and coordinates are kept as the raw strings from the JSON, so callers parse them
 * when they need numbers or times. As a data class, equals, hashCode and copy cover all eighteen
 * properties.
 */
data class MyReleaseModelItem(
    @SerializedName("adcode")
    var adcode: Int,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("demand")
    var demand: String,
    @SerializedName("detailed_address")
    var detailedAddress: String,
    @SerializedName("expiration_date")
    var expirationDate: String,
    @SerializedName("introduction")
    var introduction: String,
    @SerializedName("latitude")
    var latitude: String,
    @SerializedName("longitude")
    var longitude: String,
    @SerializedName("mission_end_at")
    var missionEndAt: String,
    @SerializedName("mission_start_at")
    var missionStartAt: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("published_tasks_id")
    var publishedTasksId: String,
    @SerializedName("pv")
    var pv: Int,
    @SerializedName("registration_number_data_count")
    var registrationNumberDataCount: Int,
    @SerializedName("status")
    var status: Int,
    @SerializedName("thumb_number")
    var thumbNumber: Int,
    @SerializedName("type")
    var type: Int,
    @SerializedName("user_id")
    var userId: Int
)
