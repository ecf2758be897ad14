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
class CommitClickListener(val activity: SkillsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val wage = activity.etRate.text.toString().toDoubleOrNull()?.let { DoubleUtil.mul(it, 100.0).toString() } ?: ""
        val levels = (0..5).map { if (it < activity.mSkillsList.size) activity.mSkillsAdapter?.mBarMap?.get(it)?.rating?.toString() else null }
        val callback = object : XCallBack {
            override fun success(result: String) {
                activity.dismissLoading()
                ToastUtils.showShort("保存成功")
                EventUtil.post(EventUtil.UpAddressSuccess())
                activity.finish()
            }

            override fun fail(reason: String?) {
                activity.dismissLoading()
                ToastUtils.showShort(reason)
            }
        }
        activity.showLoading()
        if (activity.isNewBie) {
            Api.saveMasterInfo(
                activity.etName.text.toString(), activity.etPhone.text.toString(),
                activity.tflFunction.selectedList.joinToString(",") { activity.mFunctionList[it].label },
                activity.mAddress, activity.mAdCode, activity.mLng, activity.mLat, activity.mPerfessionTypeId,
                activity.etIntroduce.text.toString(), wage, activity.mWorkingAge, activity.mCertificate,
                levels[0], levels[1], levels[2], levels[3], levels[4], levels[5], callback
            )
        } else {
            Api.editSkills(
                activity.mAddress, activity.mAdCode, activity.mLng, activity.mLat, activity.mPerfessionTypeId,
                activity.etIntroduce.text.toString(), wage, activity.mWorkingAge, activity.mCertificate,
                levels[0], levels[1], levels[2], levels[3], levels[4], levels[5], callback
            )
        }
    }
}
