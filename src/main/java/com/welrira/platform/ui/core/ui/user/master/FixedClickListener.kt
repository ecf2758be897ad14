/*
 * Offers working years from 1 to 40 in a picker. It stores the chosen value on SkillsActivity as
 * its number text and shows it in tvFixed.
 */
package com.welrira.platform.ui.core.ui.user.master

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import kotlinx.android.synthetic.main.activity_skills.*

/**
 * 选择工作年限: the years worked, kept as the number text that DetailsFillTask shows.
 */
class FixedClickListener(val activity: SkillsActivity) : View.OnClickListener {

    // No picker opens while the activity's mPickerUtil is null.
    override fun onClick(v: View?) {
        val years = (1..40).map { it.toString() }
        activity.mPickerUtil?.createOption(activity, years, OnOptionsSelectListener { options1, _, _, _ ->
            activity.mWorkingAge = years[options1]
            activity.tvFixed.text = activity.mWorkingAge
        })
    }
}
