/*
 * Fills the skills screen from a master-info JSON response. run parses the response, copies the
 * profession, working age, work area and coordinates into the activity's fields, fills the views,
 * and rebuilds the skills list through getSkills. It then marks the matching function tags and
 * passes the same model to a RatingApplyTask posted 500 ms later, so ratings are written after the
 * skills list has been refilled.
 */
package com.welrira.platform.ui.core.ui.user.master

import android.view.View

import androidx.collection.ArraySet

import com.blankj.utilcode.util.GsonUtils
import com.welrira.platform.Global
import com.welrira.platform.model.MyMasterInfoModel
import com.welrira.platform.util.DicUtil
import com.welrira.platform.util.GlideUtil
import kotlinx.android.synthetic.main.activity_skills.*

class DetailsFillTask(val activity: SkillsActivity,
                      private val functionStrList: List<String>,
                      private val result: String) : Runnable {

    override fun run() {

        // Closes the loading indicator opened in SkillsActivity.initUI.
        activity.dismissLoading()
        val model = GsonUtils.fromJson(result, MyMasterInfoModel::class.java)
        activity.mPerfessionTypeId =
                model.data.artisanData.professionTypeId
        activity.mWorkingAge = model.data.artisanData.workingAge

        // A missing area name or adcode becomes an empty string, so the address label is left
        // blank rather than null.
        activity.mAddress = model.data.artisanData.work_area_name ?: ""
        activity.mAdCode = model.data.artisanData.workAdcode ?: ""
        activity.mLng = model.data.artisanData.work_longitude
        activity.mLat = model.data.artisanData.work_latitude

        activity.etName.setText(model.data.nickname)
        activity.etPhone.setText(model.data.contact_mobile)
        // The stored wage is divided by 100.0 for display; for example, 25000 is shown as "250.0".
        activity.etRate.setText((model.data.artisanData.dailyWage / 100.0).toString())

        activity.tvAddress.text = activity.mAddress
        activity.tvFixed.text = activity.mWorkingAge.toString()
        activity.tvType.text = DicUtil.ProfessionType.id2Name(activity.mPerfessionTypeId)
        activity.etIntroduce.setText(model.data.artisanData.selfAppraisal)

        // Must run before the ratings task is posted, because RatingApplyTask checks the size of
        // the list this call refills.
        activity.getSkills(activity.mPerfessionTypeId)

        // The certificate row is shown only when the name mapped from the profession id equals
        // this exact label. If the certificate is null, the row still appears but mCertificate
        // keeps its earlier value.
        if ("水电师傅" == activity.tvType.text.toString()) {
            if (model.data.artisanData.work_certificates != null) {
                activity.mCertificate = model.data.artisanData.work_certificates.toString()
                GlideUtil.loadPlatform(activity.mCertificate, activity.ivCertificate)
            }
            activity.tvCertificate.visibility = View.VISIBLE
            activity.rlCertificate.visibility = View.VISIBLE
        }

        val set = ArraySet<Int>()
        for (functionStr in model.data.artisanData.extra_property) {
            // indexOf gives -1 for a name that is not in functionStrList, and repeated names
            // collapse into one entry of the set.
            set.add(functionStrList.indexOf(functionStr))
        }

        activity.mFunctionAdapter?.setSelectedList(set)

        //评分之类的任务延后
        Global.handler?.postDelayed(RatingApplyTask(this,model),500)
    }
}
