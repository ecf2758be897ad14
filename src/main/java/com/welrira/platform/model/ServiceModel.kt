/*
 * Response envelope that pairs a status code and message with the service contact data.
 */
package com.welrira.platform.model

data class ServiceModel(
    val code: Int,
    val data: ServiceModelData,
    val message: String
)
