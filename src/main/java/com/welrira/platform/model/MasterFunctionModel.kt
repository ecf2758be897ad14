/*
 * Holds a response envelope with a status code, a message and a list of function entries.
 */
package com.welrira.platform.model

data class MasterFunctionModel(
    val code: Int,
    val data: List<MasterFunctionModelData>,
    val message: String
)
