/*
 * Envelope for a mall response: status code, message and one data record.
 */
package com.welrira.platform.model

data class BearMallModel(
    val code: Int,
    val data: BearMallModelData,
    val message: String
)
