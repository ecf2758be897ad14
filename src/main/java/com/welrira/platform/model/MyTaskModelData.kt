/*
 * Carries one page of task items, with the page number and a count field beside the list.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class MyTaskModelData(
    @SerializedName("count")
    var count: Int,
    @SerializedName("list")
    var list: List<MyTaskModelItem>,
    @SerializedName("page")
    var page: Int
)
