/*
 * Response envelope whose payload is a list of InsuranceModelData options rather than a single
 * object.
 */
package com.welrira.platform.model

data class InsuranceModel(
    val code: Int,
    val `data`: List<InsuranceModelData>,
    val message: String
)
