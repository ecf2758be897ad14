/*
 * Holds one artisan profile as read from or written to JSON by Gson, with each property bound to
 * its snake_case key by @SerializedName rather than by the Kotlin name.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * All 21 properties are var and are compared by equals, hashCode and copy. Identifiers, skill
 * levels and working age stay strings. Wage and coordinates are Double, extra_property is a list
 * of strings and official_cert is an Int.
 */
data class ArtisanData (

    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("daily_wage")
    var dailyWage: Double,
    @SerializedName("profession_type_id")
    var professionTypeId: String,
    @SerializedName("self_appraisal")
    var selfAppraisal: String,
    @SerializedName("skill_level_0")
    var skillLevel0: String,
    @SerializedName("skill_level_1")
    var skillLevel1: String,
    @SerializedName("skill_level_2")
    var skillLevel2: String,
    @SerializedName("skill_level_3")
    var skillLevel3: String,
    @SerializedName("skill_level_4")
    var skillLevel4: String,
    @SerializedName("skill_level_5")
    var skillLevel5: String,

    @SerializedName("status")
    var status: String,
    @SerializedName("user_artisan_info_id")
    var userArtisanInfoId: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("work_adcode")
    var workAdcode: String,
    @SerializedName("working_age")
    var workingAge: String,
    @SerializedName("work_area_name")
    var work_area_name: String,
    @SerializedName("work_longitude")
    var work_longitude: Double,
    @SerializedName("work_latitude")
    var work_latitude: Double,
    @SerializedName("extra_property")
    var extra_property: List<String>,
    @SerializedName("work_certificates")
    var work_certificates: String,
    @SerializedName("official_cert")
    var official_cert: Int
)
