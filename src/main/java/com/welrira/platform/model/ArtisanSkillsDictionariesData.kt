/*
 * Gson maps snake_case JSON keys onto one skill-dictionary entry, which is Java Serializable.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ArtisanSkillsDictionariesData(
    @SerializedName("artisan_skills_dictionaries_id")
    var artisan_skills_dictionaries_id: String,
    @SerializedName("profession_type_id")
    var profession_type_id: Any,
    @SerializedName("name")
    var name: String,
    @SerializedName("created_at")
    var created_at: String,
) : Serializable {

}
