/*
 * Immutable record of one picture: its url, brief, created_at timestamp, merchant_id and
 * merchant_pic_id.
 */
package com.welrira.platform.model

data class ProductPhotoModelData(
    val brief: String,
    val created_at: String,
    val merchant_id: String,
    val merchant_pic_id: String,
    val url: String
)
