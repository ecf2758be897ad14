/*
 * Code, message and data strings, each empty by default, printed together by toString.
 */
package com.welrira.platform.model

class StringModel {
    val code:String=""
    val message:String=""
    val data:String=""

    override fun toString(): String {
        return "StringModel(code='$code', message=$message, data=$data)"
    }
}
