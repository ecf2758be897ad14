/*
 * Response wrapper that pairs a numeric code and message with a list of RedPacketModelData
 * entries.
 */
package com.welrira.platform.model

data class RedPacketModel(
    val code: Int,
    val data: List<RedPacketModelData>,
    val message: String
)
