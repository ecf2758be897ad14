/*
 * One insurance option: name and explanation text, a DescData detail and a Double option_value.
 */
package com.welrira.platform.model

data class InsuranceModelData(
    val option_explain: String,
    val option_name: String,
    val desc: DescData,
    val option_value: Double
)
