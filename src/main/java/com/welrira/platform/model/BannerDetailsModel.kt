/*
 * Envelope for a banner detail response: status code, message and one record.
 */
package com.welrira.platform.model

data class BannerDetailsModel(
    val code: Int,
    val data: BannerDetailsModelData,
    val message: String
)
