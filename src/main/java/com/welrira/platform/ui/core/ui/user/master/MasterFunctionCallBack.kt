package com.welrira.platform.ui.core.ui.user.master

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.MasterFunctionModel
import com.welrira.platform.util.Api

/**
 * Fills the function tags and their labels (list, in tag order), then loads the master's own
 * info and hands it to DetailsFillTask, which marks the master's functions by label.
 */
class MasterFunctionCallBack(val activity: SkillsActivity, private val list: ArrayList<String>) : XCallBack {

    override fun success(result: String) {
        val model = GsonUtils.fromJson(result, MasterFunctionModel::class.java)
        activity.mFunctionList.clear()
        activity.mFunctionList.addAll(model.data)
        list.clear()
        model.data.forEach { list.add(it.label) }
        activity.mFunctionAdapter?.notifyDataChanged()
        Api.myMasterInfo(object : XCallBack {
            override fun success(result: String) {
                Global.handler?.post(DetailsFillTask(activity, list, result))
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                activity.dismissLoading()
            }
        })
    }

    override fun fail(reason: String?) {
        ToastUtils.showShort(reason)
        activity.dismissLoading()
    }
}
