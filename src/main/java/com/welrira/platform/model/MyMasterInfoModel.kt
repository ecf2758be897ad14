/*
 * Pairs a numeric code and a message with a MyMasterInfoModelData payload.
 */
package com.welrira.platform.model

data class MyMasterInfoModel(
    val code: Int,
    val data: MyMasterInfoModelData,
    val message: String
)
