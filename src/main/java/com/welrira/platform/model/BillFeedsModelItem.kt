/*
 * Describes one bill entry; @SerializedName maps snake_case keys like user_account_book_id to
 * camelCase properties, with amount read as Double.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class BillFeedsModelItem(
    @SerializedName("user_account_book_id")
    var userAccountBookId: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("amount")
    var amount: Double,
    @SerializedName("explain")
    var explain: String,
    @SerializedName("created_at")
    var createdAt: String

)
