/*
 * Category list response: a status code, a message, and the category entries.
 */
package com.welrira.platform.model

data class GoodsCategoryModel(
    val code: Int,
    val data: List<GoodsCategoryModelData>,
    val message: String
)
