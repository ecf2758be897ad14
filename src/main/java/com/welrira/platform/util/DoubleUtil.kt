package com.welrira.platform.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Exact decimal arithmetic: each value is taken by its decimal text, so 0.1 stays 0.1.
 */
object DoubleUtil {

    /**
     * v1 / v2 rounded half up to scale decimals. v1 may be a Float (AMap distances in metres).
     */
    fun div(v1: Number, v2: Double, scale: Int): Double {
        return BigDecimal(v1.toString()).divide(BigDecimal(v2.toString()), scale, RoundingMode.HALF_UP).toDouble()
    }

    fun mul(v1: Double, v2: Double): Double {
        return BigDecimal(v1.toString()).multiply(BigDecimal(v2.toString())).toDouble()
    }
}
