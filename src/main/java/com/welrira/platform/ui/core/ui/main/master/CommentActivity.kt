/*
 * Lets the user rate a customer for a mission. actionStart puts the mission id under KEY_ID, and
 * getIntentData reads it into mMissionId before any click can use it. initUI shows three fixed
 * tags in a tag layout. On commit, the chosen tag positions become three "0"/"1" flags, which are
 * sent with the typed comment through Api.commentDemand. The loading dialog is dismissed in both
 * callbacks. Success also posts a task-feed refresh event and closes the screen, while failure
 * keeps the screen open for another try.
 */
package com.welrira.platform.ui.core.ui.main.master

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.ui.core.ui.main.master.adapter.EvaluationTagAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import kotlinx.android.synthetic.main.activity_master_evaluation.*

class CommentActivity : BaseActivity() {
    companion object {
        const val KEY_ID = "KEY_ID"
        fun actionStart(context: Context, id: String) {
            val intent = Intent(context, CommentActivity::class.java)
            intent.putExtra(KEY_ID, id)
            context.startActivity(intent)
        }
    }
    override fun contentLayoutID(): Int = R.layout.activity_master_evaluation

    var mMissionId = ""

    override fun getIntentData(extras: Bundle?) {
        // The extra is required: the double-bang throws if the bundle or the string is missing.
        mMissionId = extras?.getString(KEY_ID)!!
    }

    val mEvaluationList = arrayListOf<String>()
    //评价Tag数据
    internal var mEvaluationAdapter: EvaluationTagAdapter?= null

    override fun initUI() {
        bindTitle("评价客户")

        mEvaluationList.add("中国好老板")
        mEvaluationList.add("平易近人")
        mEvaluationList.add("要求苛刻")
        // The order of the adds sets the positions the commit handler checks, so reordering them
        // changes which flag each tag sets.
        mEvaluationAdapter= EvaluationTagAdapter(this, tflEvaluation, mEvaluationList)
        tflEvaluation.adapter = mEvaluationAdapter
    }

    override fun initCallback() {
        //提交评价
        tvCommit.setOnClickListener {
            showLoading()
            // Positions follow mEvaluationList order. For example, selecting {0, 2} gives goodBoss
            // "1", approachable "0" and demanding "1". Any other position matches no branch and is
            // ignored.
            val selectedSet = tflEvaluation.selectedList
            var goodBoss = "0"
            var approachable = "0"
            var demanding = "0"
            with(selectedSet) {
                forEach {
                    when (it) {
                        0 ->goodBoss = "1" //0 "中国好老板"
                        1 ->approachable = "1"//1 "平易近人"
                        2 ->demanding = "1"  //2 "要求苛刻"
                    }
                }
            }//查询所有被选中

            Api.commentDemand(mMissionId, tvComment.text.toString(), goodBoss, approachable, demanding, object :
                XCallBack {
                override fun success(result: String) {
                    ToastUtils.showShort("评价成功")
                    EventUtil.post(EventUtil.RefreshMyTaskFeeds())
                    dismissLoading()
                    finish()
                }

                override fun fail(reason: String?) {
                    ToastUtils.showShort(reason)
                    dismissLoading()
                }

            })

        }
    }
}
