/*
 * Lets the user pick a reward amount for a master and passes it to the payment screen. Both the
 * master id and the mission id come from the intent. The master id drives the profile request, and
 * the mission id is forwarded to PayActivity. The radio group keeps mPrice in step with the
 * selected option, and the commit button reads mPrice when it is tapped. A Finish event from the
 * event bus posts a task-feed refresh and closes this screen.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.MasterDetailModel
import com.welrira.platform.ui.common.ui.PayActivity
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.util.GlideUtil
import com.welrira.platform.widget.CircleImageView

class ExceptionalActivity : BaseActivity() {

    var mMasterId = ""
    var mMissionId = ""

    companion object {
        const val KEY_MASTER_ID = "KEY_MASTER_ID"
        const val KEY_MISSION_ID = "KEY_MISSION_ID"
        /**
         * Both ids must be supplied here, because getIntentData throws if either extra is absent.
         */
        fun actionStart(context: Context, masterId: String, missionId: String) {
            val intent = Intent(context, ExceptionalActivity::class.java).apply {
                putExtra(KEY_MASTER_ID, masterId)
                putExtra(KEY_MISSION_ID, missionId)
            }
            context.startActivity(intent)
        }
    }

    override fun onMessageEvent(event: MessageEvent) {
        // The base class handles the event first, and only then is the Finish case checked.
        super.onMessageEvent(event)
        // Finish refreshes the task feeds and then closes this screen.
        if (event is EventUtil.Finish) {
            EventUtil.post(EventUtil.RefreshMyTaskFeeds())
            finish()
        }
    }

    override fun getIntentData(extras: Bundle?) {
        mMasterId = extras?.getString(KEY_MASTER_ID) ?: throw NullPointerException()
        // A null for either id throws NullPointerException instead of leaving the empty default in
        // place.
        mMissionId=extras?.getString(KEY_MISSION_ID)?:throw NullPointerException()
    }

    override fun contentLayoutID(): Int = R.layout.activity_exceptional

    override fun initUI() {
        bindTitle("打赏师傅")
    }

    /**
     * Starts at 500, the same value rb1 assigns, so a commit before any change in the group sends
     * 500.
     */
    var mPrice = 500

    override fun initCallback() {
        Api.masterDetail(mMasterId, object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, MasterDetailModel::class.java)
                GlideUtil.loadPlatform(model?.data?.avatar, findViewById<CircleImageView>(R.id.ivAvatar))
                // A sex of 0 picks the first label; any other value, including a null model or
                // data, picks the second.
                findViewById<TextView>(R.id.tvName).text = "${model?.data?.nickname} | ${if (model?.data?.sex == 0) "女" else "男"}"
                findViewById<TextView>(R.id.tvId).text = "用户ID：${model?.data?.userId}"
                findViewById<TextView>(R.id.tvAge).text = "年龄：${model?.data?.age}岁"
                findViewById<TextView>(R.id.tvWorkAge).text = "工作年限：${model?.data?.aritsanData?.workingAge}年"
                dismissLoading()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
                // A failed profile load closes the screen instead of leaving the fields empty.
                finish()
            }

        })
        findViewById<RadioGroup>(R.id.rgExceptional).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Any checked id other than the three buttons leaves mPrice unchanged.
                when (checkedId) {
                    R.id.rb1 -> {
                        mPrice = 500
                    }
                    R.id.rb2 -> {
                        mPrice = 1000
                    }
                    R.id.rb3 -> {
                        mPrice = 2000
                    }
                }
            }

        })
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            // Passes the literal 1, the mission id, the chosen amount and 0, in that order. mPrice
            // is read at tap time, so the latest selection is sent.
            PayActivity.actionStart(it.context, 1, mMissionId, mPrice, 0)
        }

    }
}
