/*
 * Gson response wrapper holding a status code, a message and a list of profession type entries.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PerfessionTypeModel(
	@SerializedName("code") var code: Int,
	@SerializedName("data") var data: List<PerfessionTypeModelData>,
	@SerializedName("message") var message: String
) : Serializable
