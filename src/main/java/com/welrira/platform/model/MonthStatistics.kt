/*
 * Carries one month's income and expenditure totals, with time read from the JSON key monthTime.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class MonthStatistics(

    @SerializedName("monthTime")
    var time: String,


    @SerializedName("income")
    var income: Double,

    @SerializedName("expenditure")
    var expenditure: Double

)
