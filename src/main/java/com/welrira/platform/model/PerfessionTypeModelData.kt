/*
 * One profession type entry that Gson maps from JSON, including its nested list of artisan skill
 * dictionaries.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * icon is typed Any, so Gson fills it with whatever JSON value arrives: a map, string, number or
 * null.
 */
data class PerfessionTypeModelData(
	@SerializedName("created_at") var createdAt: String,
	@SerializedName("icon") var icon: Any,
	@SerializedName("name") var name: String,
	@SerializedName("profession_type_id") var professionTypeId: String,
	@SerializedName("ArtisanSkillsDictionariesData") var artisanSkillsDictionariesData: List<ArtisanSkillsDictionariesData>
) : Serializable
