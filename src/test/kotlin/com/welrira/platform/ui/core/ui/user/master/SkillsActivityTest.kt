package com.welrira.platform.ui.core.ui.user.master

import android.content.Intent
import com.welrira.platform.Backend
import com.welrira.platform.idleUntil
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welrira.platform.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SkillsActivityTest {

    @Test
    fun aNewMastersFormIsSavedAsTheScreenShowsIt() {
        Backend.use()
        DemandSetup.dictionaries()
        Backend.login("13900000901", 2)
        val activity = Robolectric.buildActivity(SkillsActivity::class.java,
            Intent().putExtra(SkillsActivity.KEY_IS_NEWBIE, true)).setup().get()
        idleUntil { activity.mLoading?.isShow == false }
        fun v(id: Int) = activity.findViewById<View>(id)
        fun type(id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)

        v(R.id.tvType).performClick()
        DemandSetup.pick(1)  // 做字师傅
        v(R.id.tvFixed).performClick()
        DemandSetup.pick(7)  // 8 years
        EventUtil.post(EventUtil.AddressOptions("330106", "杭州市西湖区", 30.27, 120.13))
        type(R.id.etName, "李师傅")
        type(R.id.etPhone, "13900000901")
        type(R.id.etRate, "300.5")
        type(R.id.etIntroduce, "做字十年")
        (v(R.id.tflFunction) as ViewGroup).getChildAt(1).performClick()
        idleUntil { activity.mSkillsAdapter!!.mBarMap.size == activity.mSkillsList.size }
        activity.mSkillsAdapter!!.mBarMap[0]!!.rating = 4f

        v(R.id.tvCommit).performClick()
        idleUntil { activity.isFinishing }
        val saved = Backend.call { Api.myMasterInfo(it) }
        for (part in listOf("\"nickname\":\"李师傅\"", "\"profession_type_id\":2", "\"working_age\":8", "\"daily_wage\":30050",
                "\"work_area_name\":\"杭州市西湖区\"", "\"extra_property\":[\"自带车辆\"]", "\"skill_level_0\":4")) {
            assertTrue(part, saved.contains(part))
        }
    }
}
