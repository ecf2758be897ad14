/*
 * Response envelope that pairs a status code and message with one goods-details payload.
 */
package com.welrira.platform.model

data class GoodsDetailsModel(
    val code: Int,
    val `data`: GoodsDetailsModelData,
    val message: String
)
