/*
 * Holds one invitation detail as Gson reads it from JSON, mapping snake_case and camelCase keys
 * onto Kotlin properties and nesting artisan, published-task, merchant and client sub-objects.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Dates such as created_at and the employ bounds stay raw strings and status stays a bare Int.
 * Equality and hashing as a data class cover all fourteen properties, and since each is var,
 * changing one alters the hash.
 */
data class InvitationDetailModelData (
    @SerializedName("artisanData")
    var artisanData: InvitationDetailModelArtisanData,
    @SerializedName("artisan_user_id")
    var artisanUserId: Int,
    @SerializedName("client_user_id")
    var clientUserId: Int,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("daily_wage")
    var dailyWage: Int,
    @SerializedName("employ_end_at")
    var employEndAt: String,
    @SerializedName("employ_start_at")
    var employStartAt: String,
    @SerializedName("mission_actual_deadline")
    var missionActualDeadline: String,
    @SerializedName("mission_invitation_id")
    var missionInvitationId: Int,
    @SerializedName("publishedTaskData")
    var publishedTaskData: InvitationDetailModelPublishedTaskData,
    @SerializedName("published_tasks_id")
    var publishedTasksId: Int,
    @SerializedName("status")
    var status: Int,
    @SerializedName("merchantData")
    var merchantData: InvitationMerchantData,
    @SerializedName("clientData")
    var clientData: InvitationClientData
)
