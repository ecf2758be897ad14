/*
 * Holds one merchant type record as Gson reads it from JSON, with each property bound through
 * @SerializedName to a snake_case key such as merchant_product_type_id.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class MerchantTypeModelData(
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("icon")
    var icon: String,
    @SerializedName("merchant_product_type_id")
    var merchantProductTypeId: String,
    @SerializedName("business_scope")
    var business_scope: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("status")
    var status: Int
)
