/*
 * Holds one named option with its value and explanatory text.
 */
package com.welrira.platform.model

data class DescData(
    val option_explain: String,
    val option_name: String,
    val option_value: String
)
