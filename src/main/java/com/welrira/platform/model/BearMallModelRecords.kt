/*
 * Holds one mall product record; every field, price and timestamp included, is a String.
 */
package com.welrira.platform.model

data class BearMallModelRecords(
    val banner: String,
    val brief: String,
    val cover: String,
    val created_at: String,
    val mall_product_id: String,
    val name: String,
    val product_intro: String,
    val unit_price: String
)
