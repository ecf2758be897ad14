// Stand-in for the PickerView library's pickers (com.bigkoo.pickerview.view), written from the
// app's calls: AlertDialogs holding NumberPicker wheels; 确定 reports the picked values to the
// listener, 取消 closes the dialog.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

private fun showPicker(context: Context, content: View, onConfirm: () -> Unit) {
    // A plain AlertDialog here, with the wheels as its view; the real PickerView by default lays
    // its picker over the bottom of the activity's window rather than in a dialog.
    AlertDialog.Builder(context)
        .setView(content)
        .setNegativeButton("取消", null)
        .setPositiveButton("确定") { _, _ -> onConfirm() }
        .show()
}

/** One column of the items, each shown by its toString(). */
class OptionsPickerView<T>(private val context: Context, private val listener: OnOptionsSelectListener) {
    private var items: List<T> = emptyList()

    fun setPicker(options1Items: List<T>) {
        items = options1Items
    }

    fun show() {
        val wheel = NumberPicker(context)
        wheel.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        if (items.isNotEmpty()) {
            // Items are shown only by toString() here; the real PickerView shows
            // getPickerViewText() for items that implement IPickerViewData.
            wheel.displayedValues = items.map { it.toString() }.toTypedArray()
            wheel.maxValue = items.size - 1
        }
        wheel.wrapSelectorWheel = false
        showPicker(context, wheel) {
            if (items.isNotEmpty()) listener.onOptionsSelect(wheel.value, 0, 0, wheel)
        }
    }
}

/** A wheel per shown column, starting at now; the columns left out keep now's values. */
class TimePickerView(private val context: Context, private val type: BooleanArray, private val listener: OnTimeSelectListener) {

    fun show() {
        val calendar = Calendar.getInstance()
        val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER
        val wheels = arrayOfNulls<NumberPicker>(fields.size)
        // The day wheel's range follows the picked year and month.
        val fitDays = {
            wheels[2]?.let { day ->
                val c = Calendar.getInstance()
                c.clear()
                c.set(wheels[0]?.value ?: calendar.get(Calendar.YEAR), (wheels[1]?.value ?: calendar.get(Calendar.MONTH) + 1) - 1, 1)
                day.maxValue = c.getActualMaximum(Calendar.DAY_OF_MONTH)
            }
        }
        for (i in fields.indices) {
            if (i >= type.size || !type[i]) continue
            val wheel = NumberPicker(context)
            wheel.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            when (i) {
                0 -> { wheel.minValue = 1900; wheel.maxValue = 2100 }
                1 -> { wheel.minValue = 1; wheel.maxValue = 12 }
                2 -> { wheel.minValue = 1; wheel.maxValue = 31 }
                3 -> wheel.maxValue = 23
                else -> wheel.maxValue = 59
            }
            wheel.value = calendar.get(fields[i]) + if (i == 1) 1 else 0
            if (i < 2) wheel.setOnValueChangedListener { _, _, _ -> fitDays() }
            wheels[i] = wheel
            row.addView(wheel)
        }
        fitDays()
        showPicker(context, row) {
            calendar.set(Calendar.MILLISECOND, 0)
            for (i in fields.indices) {
                val wheel = wheels[i] ?: continue
                calendar.set(fields[i], wheel.value - if (i == 1) 1 else 0)
            }
            listener.onTimeSelect(calendar.time, row)
        }
    }
}
