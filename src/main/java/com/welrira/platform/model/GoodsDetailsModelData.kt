/*
 * Flat product record; unit_price is a String, so callers must parse it before any arithmetic.
 */
package com.welrira.platform.model

data class GoodsDetailsModelData(
    val banner: String,
    val brief: String,
    val classifyData: ClassifyData,
    val cover: String,
    val created_at: String,
    val mall_product_classify_id: Int,
    val mall_product_id: Int,
    val name: String,
    val product_intro: String,
    val unit_price: String
)
