package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * 我的发布
 */
data class MyReleaseModel(
        @SerializedName("code")
        var code: Int,

        @SerializedName("data")
        var data: MyReleaseModelData,

        @SerializedName("message")
        var message: String
)
