/*
 * Holds one artisan profile record for Gson, mapping each snake_case JSON key onto a camelCase
 * property through its @SerializedName annotation, so Kotlin properties can be renamed without
 * changing the wire format.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is non-null with no default, yet Gson creates the object without this constructor
 * when no no-arg constructor exists. A missing key then leaves a String property null and a
 * numeric one 0. The work coordinates stay text as received, and dailyWage is the only Double.
 */
data class MasterDetailModelAritsanData(
        @SerializedName("created_at")
        var createdAt: String,
        @SerializedName("daily_wage")
        var dailyWage: Double,
        @SerializedName("profession_type_id")
        var professionTypeId: Int,
        @SerializedName("self_appraisal")
        var selfAppraisal: String,
        @SerializedName("skill_level_0")
        var skillLevel0: Int,
        @SerializedName("skill_level_1")
        var skillLevel1: Int,
        @SerializedName("skill_level_2")
        var skillLevel2: Int,
        @SerializedName("skill_level_3")
        var skillLevel3: Int,
        @SerializedName("skill_level_4")
        var skillLevel4: Int,
        @SerializedName("skill_level_5")
        var skillLevel5: Int,
        @SerializedName("status")
        var status: Int,
        @SerializedName("user_artisan_info_id")
        var userArtisanInfoId: Int,
        @SerializedName("user_id")
        var userId: Int,
        @SerializedName("work_adcode")
        var workAdcode: Int,
        @SerializedName("work_latitude")
        var workLatitude: String,
        @SerializedName("work_longitude")
        var workLongitude: String,
        @SerializedName("working_age")
        var workingAge: Int,
        @SerializedName("skill_grade")
        var skillGrade: Int,
        @SerializedName("efficiency_grade")
        var efficiencyGrade: Int,
        @SerializedName("manner_grade")
        var mannerGrade: Int
)
