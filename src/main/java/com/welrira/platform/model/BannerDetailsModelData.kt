/*
 * One home banner's details, where content is the only nullable property.
 */
package com.welrira.platform.model

data class BannerDetailsModelData(
    val brief: String,
    val content: String?,
    val created_at: String,
    val home_banner_id: Int,
    val params: String,
    val url: String
)
