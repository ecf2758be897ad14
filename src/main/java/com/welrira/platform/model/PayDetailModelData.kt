/*
 * Holds one pay detail for a mission as Gson reads it from JSON, with each property bound to its
 * JSON key through @SerializedName. It groups payment and wage amounts, mission timing and
 * deadlines, location, status and three nested records for the artisan, merchant and client sides.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection rather than through this constructor, so a key missing
 * from the JSON leaves its property null even though the Kotlin types are non-null. The two Any
 * properties take whatever JSON value arrives, such as a string, number, map or null.
 */
data class PayDetailModelData (
    @SerializedName("actual_payment_amount") var actualPaymentAmount: Double,
    @SerializedName("actual_total_wage") var actualTotalWage: Double,
    @SerializedName("adcode") var adcode: Int,
    @SerializedName("artisan_user_id") var artisanUserId: Int,
    @SerializedName("bargain_money") var bargainMoney: Double,
    @SerializedName("client_user_id") var clientUserId: Int,
    @SerializedName("created_at") var createdAt: String,
    @SerializedName("daily_wage") var dailyWage: Double,
    @SerializedName("latitude") var latitude: Double,
    @SerializedName("longitude") var longitude: Double,
    @SerializedName("mission_actual_deadline") var missionActualDeadline: Int,
    @SerializedName("mission_actual_end_at") var missionActualEndAt: Any,
    @SerializedName("mission_content") var missionContent: String,
    @SerializedName("mission_deadline") var missionDeadline: Double,
    @SerializedName("mission_end_at") var missionEndAt: String,
    @SerializedName("mission_id") var missionId: Int,
    @SerializedName("mission_insurance_id") var missionInsuranceId: Any,
    @SerializedName("mission_name") var missionName: String,
    @SerializedName("mission_start_at") var missionStartAt: String,
    @SerializedName("refund_amount") var refundAmount: Double,
    @SerializedName("status") var status: Int,
    @SerializedName("total_wage") var totalWage: Double,
    @SerializedName("workplace_describe") var workplaceDescribe: String,
    @SerializedName("artisanData") var artisanData: PayDetailArtisanData,
    @SerializedName("merchantData") var merchantData: PayDetailMerchantData,
    @SerializedName("clientData") var clientData: PayDetailClientData)
