/*
 * Prepay payload that Gson maps from snake_case JSON keys into camelCase properties; every field
 * is a String except money, which is a Double.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class PrePayModelData(
    @SerializedName("appid") var appid: String,
    @SerializedName("mch_id") var mchId: String,
    @SerializedName("nonce_str") var nonceStr: String,
    @SerializedName("prepay_id") var prepayId: String,
    @SerializedName("result_code") var resultCode: String,
    @SerializedName("return_code") var returnCode: String,
    @SerializedName("return_msg") var returnMsg: String,
    @SerializedName("sign") var sign: String,
    @SerializedName("timestamp") var timestamp: String,
    @SerializedName("trade_type") var tradeType: String,
    @SerializedName("money") var money: Double
)
