/*
 * Gson-mapped page of results: the total count, the page as text, and the item list.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class FindMasterModelData(
    @SerializedName("count")
    var count: Int,
    @SerializedName("list")
    var list: List<FindMasterModelItem>,
    @SerializedName("page")
    var page: String
)
