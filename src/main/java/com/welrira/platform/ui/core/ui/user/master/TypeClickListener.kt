/*
 * Lets the master pick a profession type from DicUtil.ProfessionType. The choice's id and name are
 * stored on SkillsActivity, which then loads that type's skills, and both certificate views are
 * shown or hidden together.
 */
package com.welrira.platform.ui.core.ui.user.master

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.welrira.platform.util.DicUtil
import kotlinx.android.synthetic.main.activity_skills.*

/**
 * 选择工种: picks a profession type, loads its skills, and shows the certificate row only for
 * "水电师傅", as DetailsFillTask does.
 */
class TypeClickListener(val activity: SkillsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val types = DicUtil.ProfessionType.list()
        activity.mPickerUtil?.createOption(activity, types.map { it.name }, OnOptionsSelectListener { options1, _, _, _ ->
            val type = types[options1]
            // Stored before getSkills, which is passed the same id directly.
            activity.mPerfessionTypeId = type.professionTypeId
            activity.tvType.text = type.name
            activity.getSkills(type.professionTypeId)
            // The name must match exactly. Any other type hides both tvCertificate and
            // rlCertificate.
            val certificate = if ("水电师傅" == type.name) View.VISIBLE else View.GONE
            activity.tvCertificate.visibility = certificate
            activity.rlCertificate.visibility = certificate
        })
    }
}
