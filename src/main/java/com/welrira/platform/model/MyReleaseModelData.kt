/*
 * Holds one page of release items along with its page number and a count, each tied to an explicit
 * JSON key through SerializedName.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class MyReleaseModelData (
        //@SerializedName，指定属性对应json返回段中的哪一个key
        //若不指定，则默认以属性名对应
        @SerializedName("count")
        var count: Int,
        @SerializedName("list")
        var list: List<MyReleaseModelItem>,
        @SerializedName("page")
        var page: Int
)
