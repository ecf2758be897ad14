/*
 * Holds one artisan record as read from or written to JSON with Gson. Each constructor property is
 * bound to a snake_case key by its annotation, so the JSON shape comes from those strings alone.
 * Work coordinates are kept as text, while the daily wage is a Double.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Because JSON keys come from the annotations, renaming a Kotlin property leaves the wire format
 * unchanged, but editing an annotation string changes it. Being a data class, equals, hashCode and
 * copy compare or copy every constructor property, including the list.
 */
data class AritsanData(
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("daily_wage")
    var dailyWage: Double,
    @SerializedName("profession_type_id")
    var professionTypeId: String,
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
    var userId: String,
    @SerializedName("work_adcode")
    var workAdcode: Int,
    @SerializedName("work_latitude")
    var workLatitude: String,
    @SerializedName("work_longitude")
    var workLongitude: String,
    @SerializedName("working_age")
    var workingAge: Int,
    @SerializedName("extra_property")
    var extra_property: List<String>,
    @SerializedName("official_cert")
    var official_cert: Int

)
