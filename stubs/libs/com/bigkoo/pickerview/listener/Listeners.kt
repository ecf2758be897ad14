// Stand-in for the PickerView library's listeners (com.bigkoo.pickerview.listener), written from
// the app's calls: what the pickers report when the user confirms.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

/** options1..3 are the positions picked in the columns; unused columns report 0. v is the picker's view. */
fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}

/** v is the picker's view. */
fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}
