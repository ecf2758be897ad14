/*
 * Holds one task's detail record as Gson builds it from JSON, using each SerializedName key to
 * fill a property. Nested objects carry the pictures, merchant and user data. Serializable lets
 * the whole record go through Java serialization, but writing it succeeds only if every nested
 * object it holds is serializable too.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson rejects a JSON value that does not fit a numeric property, such as a fractional or
 * out-of-range count in an Int field. Dates and times stay as raw strings and are never parsed
 * here.
 */
data class TaskDetailModelData(
    @SerializedName("adcode")
    var adcode: String,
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
    @SerializedName("picData")
    var picData: List<TaskDetailModelPicData>,
    @SerializedName("published_tasks_id")
    var publishedTasksId: Int,
    @SerializedName("pv")
    var pv: Int,
    @SerializedName("registration_number_data_count")
    var registrationNumberDataCount: Int,
    @SerializedName("status")
    var status: Int,
    @SerializedName("thumb_number")
    var thumbNumber: Int,
    @SerializedName("type")
    var type: String,
    @SerializedName("user_id")
    var userId: Int,
    @SerializedName("merchantData")
    var merchantData: TaskDetailModelMerchantData,
    @SerializedName("userData")
    var userData: TaskDetailModelUserData
) : Serializable
