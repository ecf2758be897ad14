/*
 * Service contact details: a QR code string and a telephone number.
 */
package com.welrira.platform.model

data class ServiceModelData(
    val qr_code: String,
    val tel: String
)
