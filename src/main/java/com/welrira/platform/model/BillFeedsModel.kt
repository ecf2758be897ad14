package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Response envelope of the bill list: rows and month statistics arrive under the data key.
 */
data class BillFeedsModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: BillFeedsModelData,
    @SerializedName("message")
    var message: String
)
