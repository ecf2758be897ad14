/*
 * Copies the six per-skill levels from a parsed master-info model onto the rating bars of the
 * activity's skills adapter, running after DetailsFillTask has refilled the skills list.
 */
package com.welrira.platform.ui.core.ui.user.master

import com.welrira.platform.model.MyMasterInfoModel

class RatingApplyTask(private val task: DetailsFillTask,
                      private val model: MyMasterInfoModel): Runnable {

    override fun run() {

        // Each index is set only when the skills list has that many entries, and a bar missing
        // from mBarMap is skipped; skills past index 5 keep their current bar value.
        if (task.activity.mSkillsList.size > 0) {
            task.activity.mSkillsAdapter?.mBarMap?.get(0)?.rating = model.data.artisanData.skillLevel0.toFloat()
        }
        if (task.activity.mSkillsList.size > 1) {
            task.activity.mSkillsAdapter?.mBarMap?.get(1)?.rating = model.data.artisanData.skillLevel1.toFloat()
        }
        if (task.activity.mSkillsList.size > 2) {
            task.activity.mSkillsAdapter?.mBarMap?.get(2)?.rating = model.data.artisanData.skillLevel2.toFloat()
        }
        if (task.activity.mSkillsList.size > 3) {
            task.activity.mSkillsAdapter?.mBarMap?.get(3)?.rating = model.data.artisanData.skillLevel3.toFloat()
        }
        if (task.activity.mSkillsList.size > 4) {
            task.activity.mSkillsAdapter?.mBarMap?.get(4)?.rating = model.data.artisanData.skillLevel4.toFloat()
        }
        if (task.activity.mSkillsList.size > 5) {
            task.activity.mSkillsAdapter?.mBarMap?.get(5)?.rating = model.data.artisanData.skillLevel5.toFloat()
        }

    }
}
