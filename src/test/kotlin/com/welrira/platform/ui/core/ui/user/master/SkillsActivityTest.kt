/*
 * Fills and edits a master's skills profile through SkillsActivity and reads back what the server
 * stored. The first test fills a newbie form with picks, typed fields, an address event, a tag and
 * star ratings, then checks the saved JSON field by field. The second opens an existing profile
 * from the 我的 tab and checks that it shows as saved. It then switches to a type that shows a
 * certificate row, and checks that a second opening keeps the type, address and certificate. Star
 * ratings are read and set through the adapter's mBarMap, keyed by row position.
 */
package com.welrira.platform.ui.core.ui.user.master

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.idleUntil
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.started
import com.welrira.platform.ui.common.ui.LoginActivityTest.Companion.tick
import com.welrira.platform.ui.common.ui.MapActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup
import com.welrira.platform.ui.core.ui.main.master.MasterSetup
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.widget.FeedsView
import com.willy.ratingbar.ScaleRatingBar
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        // pick takes a zero-based index: choice 1 is saved as profession_type_id 2, and choice 7
        // below is saved as working_age 8.
        DemandSetup.pick(1)  // 做字师傅
        v(R.id.tvFixed).performClick()
        DemandSetup.pick(7)  // 8 years
        // The address arrives as an event carrying a district code, a name and two coordinates, so
        // no map screen is needed.
        EventUtil.post(EventUtil.AddressOptions("330106", "杭州市西湖区", 30.27, 120.13))
        type(R.id.etName, "李师傅")
        type(R.id.etPhone, "13900000901")
        // The wage is typed in yuan and saved in hundredths: 300.5 becomes daily_wage 30050.
        type(R.id.etRate, "300.5")
        type(R.id.etIntroduce, "做字十年")
        (v(R.id.tflFunction) as ViewGroup).getChildAt(1).performClick()
        // A skill's stars can be set only once its row has a bar, so the wait holds until mBarMap
        // has one entry per skill.
        idleUntil { activity.mSkillsAdapter!!.mBarMap.size == activity.mSkillsList.size }
        activity.mSkillsAdapter!!.mBarMap[0]!!.rating = 4f
        // the first two rows recycled, each to the other's place: the stars go with their skill, and those
        // then given on the first row are its skill's
        val bars = activity.findViewById<FeedsView>(R.id.fvSkills).feedView!!
        val rows = (0..1).map { bars.findViewHolderForAdapterPosition(it) as BaseViewHolder }
        // After the swapped binds, the view now at position 0 must show the 4 set on skill 0. The
        // 5 given through it is saved as skill_level_0, so each bar stays with its skill.
        bars.adapter!!.onBindViewHolder(rows[0], 1)
        bars.adapter!!.onBindViewHolder(rows[1], 0)
        val first = rows[1].itemView.findViewById<ScaleRatingBar>(R.id.srbStar)
        assertEquals(4f, first.rating)
        first.rating = 5f

        v(R.id.tvCommit).performClick()
        idleUntil { activity.isFinishing }
        val saved = Backend.call { Api.myMasterInfo(it) }
        // The checks match raw JSON fragments. Tag 1 of the function tags is saved as the single
        // extra property.
        for (part in listOf("\"nickname\":\"李师傅\"", "\"profession_type_id\":2", "\"working_age\":8", "\"daily_wage\":30050",
                "\"work_area_name\":\"杭州市西湖区\"", "\"extra_property\":[\"自带车辆\"]", "\"skill_level_0\":5")) {
            assertTrue(part, saved.contains(part))
        }
    }

    @Test
    fun editingShowsTheSavedProfileAndKeepsAnElectriciansCertificate() {
        Backend.use()
        DemandSetup.dictionaries()
        val mobile = "13900090021"
        DemandSetup.readyMaster(mobile)
        Backend.call {
            Api.saveMasterInfo("王师傅", mobile, "自带工具,可开发票", "杭州市西湖区", "330106", 120.13, 30.27, "1", "十年经验",
                "30000", "10", "", "4", "2", null, null, null, null, it)
        }
        // from the 我的 tab: 技能信息
        val intent = MasterSetup.fromMine(R.id.tvSkills, SkillsActivity::class.java)
        // Coming from the 我的 tab, the intent carries KEY_IS_NEWBIE false. The default of true
        // makes a missing extra fail this check.
        assertFalse(intent.getBooleanExtra(SkillsActivity.KEY_IS_NEWBIE, true))
        val a = Robolectric.buildActivity(SkillsActivity::class.java, intent).setup().get()
        // DetailsFillTask, then the skill stars half a second later
        tick { a.mSkillsAdapter!!.mBarMap[1]?.rating == 2f }
        fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
        // The saved wage "30000" shows as 300.0, and the working age 10 shows as is.
        assertEquals(listOf("王师傅", "广告安装", "10", "300.0", "杭州市西湖区"),
            listOf(text(R.id.etName), text(R.id.tvType), text(R.id.tvFixed), text(R.id.etRate), text(R.id.tvAddress)))
        assertEquals(4f, a.mSkillsAdapter!!.mBarMap[0]!!.rating)
        // The saved "自带工具,可开发票" selects tags 0 and 2.
        assertEquals(setOf(0, 2), a.findViewById<TagFlowLayout>(R.id.tflFunction).selectedList)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rlCertificate).visibility)

        // an electrician shows his certificate
        a.findViewById<View>(R.id.tvType).performClick()
        // Choice 3 is 水电师傅, which shows the certificate row and brings the skills to four.
        DemandSetup.pick(3)
        DemandSetup.albumPhoto()
        a.findViewById<View>(R.id.rlCertificate).performClick()
        // The album photo set up above is uploaded on the certificate tap. The wait ends when the
        // stored path starts with uploads/.
        idleUntil { a.mCertificate.startsWith("uploads/") }
        a.findViewById<View>(R.id.tvAddress).performClick()
        // The address tap starts MapActivity, but the new place is delivered by the event below.
        started(MapActivity::class.java)
        EventUtil.post(EventUtil.AddressOptions("330108", "杭州市滨江区", 30.21, 120.21))
        idleUntil { a.mSkillsAdapter!!.mBarMap.size == 4 }
        a.mSkillsAdapter!!.mBarMap[3]!!.rating = 5f
        a.findViewById<View>(R.id.tvCommit).performClick()
        idleUntil { a.isFinishing }

        // The same intent builds a second screen, which must load the saved type, address, fourth
        // star and certificate path.
        val again = Robolectric.buildActivity(SkillsActivity::class.java, intent).setup().get()
        tick { again.mSkillsAdapter!!.mBarMap[3]?.rating == 5f }
        assertEquals(listOf("水电师傅", "杭州市滨江区"), listOf(again.findViewById<TextView>(R.id.tvType).text.toString(),
            again.findViewById<TextView>(R.id.tvAddress).text.toString()))
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.rlCertificate).visibility)
        assertEquals(a.mCertificate, again.mCertificate)
    }
}
