/*
 * Builds option and time pickers from the pickerview library and shows them at once; the chosen
 * value reaches the caller only through the listener passed in. Option<T> repeats the option
 * pickers for items of any type.
 */
package com.welrira.platform.util

import android.content.Context
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener

class PickerUtil {

    fun createOption(
        context: Context,
        list: List<String>,
        listener: OnOptionsSelectListener
    ) {
        val pvOptions = OptionsPickerBuilder(context, listener).build<String>()
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    fun createOption(
        context:Context,
        arr: Array<String>,
        listener: OnOptionsSelectListener
    ) {
        val list = mutableListOf<String>()
        // Copies the array into a list element by element, so both overloads end up building the
        // same picker.
        arr.forEach {
            list.add(it)
        }
        val pvOptions = OptionsPickerBuilder(context, listener).build<String>()
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    //日期
    fun createDate(context: Context, listener: OnTimeSelectListener) {
        // The setType flags are year, month, day, hour, minute and second in that order, so this
        // picker shows only the date.
        val build = TimePickerBuilder(context, listener).setType(
            booleanArrayOf(true, true, true, false, false, false)
        ).build()
        build.show()

    }

    //时分秒
    fun createHMS(context: Context,listener: OnTimeSelectListener){
        // All six flags are on, so the date is shown together with hour, minute and second.
        val build = TimePickerBuilder(context, listener).setType(
            booleanArrayOf(true, true, true, true, true, true)
        ).build()
        build.show()
    }

    fun createHM(context: Context,listener: OnTimeSelectListener) {
        // Shows the date, hour and minute; seconds are off.
        val build = TimePickerBuilder(context, listener).setType(
            booleanArrayOf(true, true, true, true, true, false)
        ).build()
        build.show()
    }

    /**
     * 泛型选项选择器
     */
    class Option<T> {
        fun createOption(
            context: Context,
            list: List<T>,
            listener: OnOptionsSelectListener
        ) {
            // Built for T, so the picker lists the given items whatever their type.
            val pvOptions = OptionsPickerBuilder(context, listener).build<T>()
            pvOptions.setPicker(list);
            pvOptions.show();
        }

        fun createOption(
            context:Context,
            arr: Array<T>,
            listener: OnOptionsSelectListener
        ) {
            val list = mutableListOf<T>()
            arr.forEach {
                list.add(it)
            }
            val pvOptions = OptionsPickerBuilder(context, listener).build<T>()
            pvOptions.setPicker(list);
            pvOptions.show();
        }
    }
}
