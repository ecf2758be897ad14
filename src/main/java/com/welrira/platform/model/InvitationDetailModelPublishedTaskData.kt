/*
 * Holds one published task from an invitation detail response, with Gson binding each snake_case
 * JSON key to a camelCase property through its SerializedName annotation.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection, so a missing key leaves null or 0 despite non-null types; dates
 * stay unparsed strings.
 */
data class InvitationDetailModelPublishedTaskData(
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
    var publishedTasksId: Int,
    @SerializedName("pv")
    var pv: Int,
    @SerializedName("status")
    var status: Int,
    @SerializedName("thumb_number")
    var thumbNumber: Int,
    @SerializedName("type")
    var type: Int,
    @SerializedName("user_id")
    var userId: Int
)
