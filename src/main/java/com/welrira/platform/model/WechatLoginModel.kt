package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * wxLogin answer: code 200 carries the token, 404 means the WeChat account has no phone bound yet.
 */
data class WechatLoginModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var `data`: WechatLoginModelData?,
    @SerializedName("message")
    var message: String
)
