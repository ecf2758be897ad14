package com.welrira.platform.ui.core.ui.user.master

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.welrira.platform.util.DicUtil
import kotlinx.android.synthetic.main.activity_skills.*

/**
 * 选择工种: picks a profession type, loads its skills, and shows the certificate row only for
 * "水电师傅", as DetailsFillTask does.
 */
class TypeClickListener(val outer: SkillsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val types = DicUtil.ProfessionType.list()
        outer.mPickerUtil?.createOption(outer, types.map { it.name }, OnOptionsSelectListener { options1, _, _, _ ->
            val type = types[options1]
            outer.mPerfessionTypeId = type.professionTypeId
            outer.tvType.text = type.name
            outer.getSkills(type.professionTypeId)
            val certificate = if ("水电师傅" == type.name) View.VISIBLE else View.GONE
            outer.tvCertificate.visibility = certificate
            outer.rlCertificate.visibility = certificate
        })
    }
}
