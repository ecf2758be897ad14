/*
 * Holds one product category, identified by the integer mall_product_classify_id.
 */
package com.welrira.platform.model

data class ClassifyData(
    val created_at: String,
    val mall_product_classify_id: Int,
    val name: String
)
