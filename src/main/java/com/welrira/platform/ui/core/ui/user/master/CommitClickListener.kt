package com.welrira.platform.ui.core.ui.user.master

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.util.Api
import com.welrira.platform.util.DoubleUtil
import com.welrira.platform.util.EventUtil
import kotlinx.android.synthetic.main.activity_skills.*

/**
 * 提交师傅信息: a newbie saves the whole form, a master already set up edits the skills only.
 * The daily wage is sent in hundredths (DetailsFillTask divides by 100), each skill level as its
 * rating bar's value. Success tells the home page to refresh and closes the screen.
 */
class CommitClickListener(val outer: SkillsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val wage = outer.etRate.text.toString().toDoubleOrNull()?.let { DoubleUtil.mul(it, 100.0).toString() } ?: ""
        val levels = (0..5).map { if (it < outer.mSkillsList.size) outer.mSkillsAdapter?.mBarMap?.get(it)?.rating?.toString() else null }
        val callback = object : XCallBack {
            override fun success(result: String) {
                outer.dismissLoading()
                ToastUtils.showShort("保存成功")
                EventUtil.post(EventUtil.UpAddressSuccess())
                outer.finish()
            }

            override fun fail(reason: String?) {
                outer.dismissLoading()
                ToastUtils.showShort(reason)
            }
        }
        outer.showLoading()
        if (outer.isNewBie) {
            Api.saveMasterInfo(
                outer.etName.text.toString(), outer.etPhone.text.toString(),
                outer.tflFunction.selectedList.joinToString(",") { outer.mFunctionList[it].label },
                outer.mAddress, outer.mAdCode, outer.mLng, outer.mLat, outer.mPerfessionTypeId,
                outer.etIntroduce.text.toString(), wage, outer.mWorkingAge, outer.mCertificate,
                levels[0], levels[1], levels[2], levels[3], levels[4], levels[5], callback
            )
        } else {
            Api.editSkills(
                outer.mAddress, outer.mAdCode, outer.mLng, outer.mLat, outer.mPerfessionTypeId,
                outer.etIntroduce.text.toString(), wage, outer.mWorkingAge, outer.mCertificate,
                levels[0], levels[1], levels[2], levels[3], levels[4], levels[5], callback
            )
        }
    }
}
