/*
 * Carries a status code, a message and a NewBieGuideModelData payload, each keyed by its property
 * name.
 */
package com.welrira.platform.model

data class NewBieGuideModel(
    val code: Int,
    val data: NewBieGuideModelData,
    val message: String
)
