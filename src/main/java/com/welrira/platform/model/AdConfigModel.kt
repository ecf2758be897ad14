/*
 * Wraps a status code, message and list of ad banner entries.
 */
package com.welrira.platform.model

data class AdConfigModel(
    val code: Int,
    val data: List<AdConfigModelData>,
    val message: String
)
