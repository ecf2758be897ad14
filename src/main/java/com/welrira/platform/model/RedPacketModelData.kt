/*
 * Immutable record of one notice entry, holding its title, brief, read flag, type and owning
 * user_id.
 */
package com.welrira.platform.model

data class RedPacketModelData(
    val attach_params: Any,
    val brief: String,
    val content: Any,
    val created_at: String,
    val extra: String,
    val is_read: Int,
    val private_notice_id: String,
    val title: String,
    val type: Int,
    val user_id: Int
)
