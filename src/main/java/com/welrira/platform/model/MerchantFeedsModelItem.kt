/*
 * Describes one merchant entry in the feed. Gson builds it from a JSON object by matching each
 * SerializedName key to its property, so a Kotlin property can be renamed without changing
 * parsing, while editing a key string changes which JSON field fills it.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Only sort is declared nullable, so it alone is typed to take a JSON null; longitude and latitude
 * are typed as numbers, while distance is kept as a string.
 */
data class MerchantFeedsModelItem(
    @SerializedName("adcode")
    var adcode: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("gps")
    var gps: String,
    @SerializedName("icon")
    var icon: String,
    @SerializedName("is_audit")
    var isAudit: Int,
    @SerializedName("linkman")
    var linkman: String,
    @SerializedName("merchant_id")
    var merchantId: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("pv")
    var pv: Int,
    @SerializedName("sort")
    var sort: Long?,
    @SerializedName("status")
    var status: Int,
    @SerializedName("tel")
    var tel: Long,
    @SerializedName("type")
    var type: String,
    @SerializedName("user_id")
    var userId: Int,
    @SerializedName("longitude")
    var longitude: Double,
    @SerializedName("latitude")
    var latitude: Double,
    @SerializedName("business_scope")
    var businessScope: String,
    @SerializedName("product")
    var product: String,
    @SerializedName("distance")
    var distance: String
)
