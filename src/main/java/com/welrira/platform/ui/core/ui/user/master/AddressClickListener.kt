package com.welrira.platform.ui.core.ui.user.master

import android.view.View
import com.welrira.platform.ui.common.ui.MapActivity

/**
 * 选择常驻地点: the map screen answers with EventUtil.AddressOptions, which SkillsActivity keeps.
 */
object AddressClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        MapActivity.actionStart(v.context)
    }
}
