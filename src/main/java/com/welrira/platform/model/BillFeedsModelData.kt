/*
 * Wraps one page of bill entries with a count and monthly statistics, each bound by Gson through
 * @SerializedName.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class BillFeedsModelData(

    @SerializedName("count")
    var count: Int,
    @SerializedName("list")
    var list: List<BillFeedsModelItem>,
    @SerializedName("page")
    var page: String,
    @SerializedName("monthStatistics")
    var monthStatistics: List<MonthStatistics>

)
