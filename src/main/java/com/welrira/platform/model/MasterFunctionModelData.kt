/*
 * Holds one entry that pairs a label with an id string and a creation time.
 */
package com.welrira.platform.model

data class MasterFunctionModelData(
    val artisan_extra_property_id: String,
    val created_at: String,
    val label: String
)
