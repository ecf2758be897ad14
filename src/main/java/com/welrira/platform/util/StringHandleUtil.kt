/*
 * Converts between string lists and comma-joined text, and checks whether text is a non-negative
 * decimal with at most two fractional digits.
 */
package com.welrira.platform.util

import java.util.regex.Pattern

object StringHandleUtil {

    fun list2String(list: List<String>): String {
        val builder = StringBuilder()
        list.forEachIndexed { index, item ->
            builder.append(item).append(",")
            if(index == list.size - 1) {
                builder.delete(builder.length - 1,builder.length)
            }
        }
        return builder.toString()
    }

    fun string2List(str: String): MutableList<String> {
        // Trailing empty pieces are dropped, so "a,b," gives [a, b] and "" gives an empty list.
        return str.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toMutableList()
    }

    fun isNumber(str: String): Boolean {
        val pattern = Pattern
                .compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$")
        return pattern.matcher(str).matches()
    }

}
