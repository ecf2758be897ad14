/*
 * Holds a string state and an integer value, both bound by property name.
 */
package com.welrira.platform.model

data class NewBieGuideModelData(
    val state: String,
    val value: Int
)
