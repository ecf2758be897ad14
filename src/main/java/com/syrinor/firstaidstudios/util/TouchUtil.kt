/*
 * Checks whether a screen-coordinate point lies inside a view's on-screen bounds; a null view
 * gives false.
 */
package com.syrinor.firstaidstudios.util

import android.view.View

object TouchUtil {
    fun isPressInView(v: View?, x: Int, y: Int): Boolean {
        if (v == null)
            return false

        val location = IntArray(2)
        v.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + v.measuredWidth
        val bottom = top + v.measuredHeight

        // Both ranges are inclusive, so a view 100 wide at left 0 accepts any x from 0 to 100.
        return (y in top..bottom) && (x in left..right)
    }
}
