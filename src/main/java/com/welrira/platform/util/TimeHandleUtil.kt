/*
 * Formats dates into fixed patterns through TimeUtils, reads the current year, month and time, and
 * parses or trims dash-separated date strings. Each call builds its own SimpleDateFormat, so no
 * formatter instance is shared between calls.
 */
package com.welrira.platform.util

import com.blankj.utilcode.util.TimeUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeHandleUtil {

    fun getSystemHM(): String {
        val calendar = Calendar.getInstance()
        val current = calendar.time
        return getHM(current)
    }

    fun getCurrentYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    fun getCurrentMonth(): Int {
        // Calendar months are zero-based, so January returns 0.
        return Calendar.getInstance().get(Calendar.MONTH)
    }

    fun getHM(date: Date): String {
        return TimeUtils.date2String(date, SimpleDateFormat("HH:mm"))
    }

    fun getSplitDate(date: String, index: Int): Int {
        // Splits on dashes and converts the field at index, so "10-5-3" with index 1 gives 5. A
        // missing index gives 0, and a non-numeric field throws NumberFormatException.
        return date.split("-".toRegex())
                .dropLastWhile { it.isEmpty() }
                .getOrNull(index)?.toInt() ?: 0
    }

    fun getYM(date: Date): String {
        return TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM"))
    }

    fun getYMD(date: Date): String {
        return TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd"))
    }

    fun getYMD_HM(date: Date): String {
        return TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd HH:mm"))
    }

    fun getYMD_HMS(date: Date): String {
        return TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
    }

    fun getCustomMonth(content: String): String {
        return if (content.length == 1) "0$content"
        else content
    }

    fun getStringYM(content: String): String {
        // Keeps the first seven characters, the yyyy-MM part of a yyyy-MM-dd string; shorter input
        // throws.
        return content.substring(0, 7)
    }

    fun isAfter(start: String, end: String): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        try {
            val startDate = sdf.parse(start)
            val endDate = sdf.parse(end)
            // Equal days count as after, so the result is true when start is on or later than end.
            // A parse failure falls through to false.
            if (startDate!!.compareTo(endDate) >= 0) {
                return true
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return false
    }

}
