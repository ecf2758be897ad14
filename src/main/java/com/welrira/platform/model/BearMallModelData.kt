/*
 * Pairs a count, held separately from the list size, with the records.
 */
package com.welrira.platform.model

data class BearMallModelData(
    val count: Int,
    val list: List<BearMallModelRecords>
)
