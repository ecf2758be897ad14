/*
 * One category: its id, display name and creation time, all held as strings.
 */
package com.welrira.platform.model

data class GoodsCategoryModelData(
    val created_at: String,
    val mall_product_classify_id: String,
    val name: String
)
