/*
 * Holds one task entry as Gson reads it from JSON, with each property bound to its JSON key
 * through @SerializedName. Kotlin properties can be renamed freely, but the key strings must match
 * the payload exactly. The artisan and client details are nested objects of their own types.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * The class has no no-arg constructor, so Gson fills fields without running the constructor; a
 * missing key leaves a non-null property null or zero. Int fields reject fractional JSON numbers
 * such as 12.5. missionActualEndAt, typed Any, receives whatever JSON value arrives.
 */
data class MyTaskModelItem(
    @SerializedName("actual_payment_amount")
    var actualPaymentAmount: Int,
    @SerializedName("actual_total_wage")
    var actualTotalWage: Int,
    @SerializedName("adcode")
    var adcode: Int,
    @SerializedName("artisanData")
    var artisanData: MyTaskModelItemArtisanData,
    @SerializedName("artisan_user_id")
    var artisanUserId: Int,
    @SerializedName("bargain_money")
    var bargainMoney: Int,
    @SerializedName("clientData")
    var clientData: MyTaskModelItemClientData,
    @SerializedName("client_user_id")
    var clientUserId: Int,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("daily_wage")
    var dailyWage: Double,
    @SerializedName("latitude")
    var latitude: Double,
    @SerializedName("longitude")
    var longitude: Double,
    @SerializedName("mission_actual_deadline")
    var missionActualDeadline: Int,
    @SerializedName("mission_actual_end_at")
    var missionActualEndAt: Any,
    @SerializedName("mission_content")
    var missionContent: String,
    @SerializedName("mission_deadline")
    var missionDeadline: Int,
    @SerializedName("mission_end_at")
    var missionEndAt: String,
    @SerializedName("mission_id")
    var missionId: String,
    @SerializedName("mission_insurance_id")
    var missionInsuranceId: String,
    @SerializedName("mission_name")
    var missionName: String,
    @SerializedName("mission_start_at")
    var missionStartAt: String,
    @SerializedName("refund_amount")
    var refundAmount: Int,
    @SerializedName("status")
    var status: Int,
    @SerializedName("total_wage")
    var totalWage: Int,
    @SerializedName("workplace_describe")
    var workplaceDescribe: String,
    @SerializedName("evalution_artisan_data_count")
    var evalutionArtisanDataCount : Int,
    @SerializedName("evalution_client_data_count")
    var evalutionClientDataCount : Int,
    @SerializedName("tip_data_count")
    var tip_data_count : Int
)
