/*
 * Holds one merchant's detail record as Gson reads it from the response's data object. Each
 * property is bound to its snake_case JSON key through SerializedName, so a Kotlin property can be
 * renamed safely, but changing the annotation string stops that key from parsing.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Gson does not call this constructor, so a missing key can leave null in a non-null property.
 * Sort is typed Any and takes whatever JSON type arrives. Each picData element is a
 * SimpleBannerInfo.
 */
data class MerchantDetailModelData(
    @SerializedName("adcode")
    var adcode: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("business_scope")
    var businessScope: String,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("icon")
    var icon: String,
    @SerializedName("is_audit")
    var isAudit: Int,
    @SerializedName("latitude")
    var latitude: Double,
    @SerializedName("linkman")
    var linkman: String,
    @SerializedName("longitude")
    var longitude: Double,
    @SerializedName("merchant_id")
    var merchantId: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("picData")
    var picData: List<MerchantDetailModelPicData>,
    @SerializedName("business_license")
    var business_license: List<String>,
    @SerializedName("product")
    var product: String,
    @SerializedName("pv")
    var pv: Int,
    @SerializedName("sort")
    var sort: Any,
    @SerializedName("status")
    var status: Int,
    @SerializedName("tel")
    var tel: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("user_id")
    var userId: Int
)
