/*
 * Lets the user comment on and rate a master for one mission, whose id arrives through the intent.
 * Submitting sends the text and three ratings, each as a string, to Api.commentMaster. A loading
 * state covers the request. On success it posts EventUtil.RefreshMyTaskFeeds so listening screens
 * can reload, then closes. On failure the screen stays open with the input intact.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import kotlinx.android.synthetic.main.activity_demand_evaluation.*

class CommentActivity : BaseActivity() {

    companion object {

        const val KEY_ID = "KEY_ID"

        fun actionStart(context: Context, id: String) {
            val intent = Intent(context, CommentActivity::class.java)
            intent.putExtra(KEY_ID, id)
            context.startActivity(intent)
        }
    }

    var mMissionId: String = ""

    override fun getIntentData(extras: Bundle?) {
        // Throws if the extras or the key are missing.
        mMissionId = extras?.getString(KEY_ID)!!
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_demand_evaluation
    }

    override fun initUI() {
        bindTitle("评价师傅")
    }

    override fun initCallback() {
        tvCommit.setOnClickListener {
            showLoading()
            // Each rating is sent through toString(), and the text field is sent as typed.
            Api.commentMaster(mMissionId, etComment.text.toString(), srbTechnology.rating.toString(), srbEfficiency.rating.toString(), srbAttitude.rating.toString(), object : XCallBack {
                override fun success(result: String) {
                    ToastUtils.showShort("评价成功")
                    // Posted before finish(), so listeners reload while this screen closes.
                    EventUtil.post(EventUtil.RefreshMyTaskFeeds())
                    dismissLoading()
                    finish()
                }

                override fun fail(reason: String?) {
                    ToastUtils.showShort(reason)
                    // The activity is not finished here, so the user can press commit again.
                    dismissLoading()
                }
            })
        }
    }
}
