/*
 * Lists the applications for one task, paged by mCurrent and keyed by the task id that actionStart
 * puts in the intent. getIntentData() has to set mTaskId before the first getFeeds(), because
 * every request sends it. Pull-to-refresh goes back to page 1 and replaces mApplyList. Load-more
 * advances the page and appends to it. autoRefresh() starts the first load once the listeners are
 * set up, and each response notifies the adapter built over mApplyList.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.ApplyFeedsModel
import com.welrira.platform.model.ApplyFeedsModelItem
import com.welrira.platform.ui.core.ui.main.demand.adapter.ApplyAdapter
import com.welrira.platform.util.Api
import kotlinx.android.synthetic.main.activity_feeds.*

class ApplyActivity : BaseActivity() {
    override fun contentLayoutID(): Int {
        return R.layout.activity_feeds
    }

    companion object {

        const val KEY_ID = "KEY_ID"

        /**
         * Stores the id under KEY_ID, which getIntentData() reads back.
         */
        fun actionStart(context: Context, id: String) {
            val intent = Intent(context, ApplyActivity::class.java)
            intent.putExtra(KEY_ID, id)
            context.startActivity(intent)
        }
    }

    override fun getIntentData(extras: Bundle?) {
        // Throws if the extras or the key are missing, so the activity expects to be started
        // through actionStart.
        mTaskId = extras?.getString(KEY_ID)!!
    }

    override fun initUI() {
        bindTitle("已报名")
        mApplyAdapter = ApplyAdapter(this, mApplyList)
        fvFeeds.setAdapter(mApplyAdapter!!)
    }

    override fun initCallback() {
        // Example: a refresh loads page 1 and two load-mores ask for pages 2 and 3; if page 3
        // fails, mCurrent drops back to 2.
        srlRefresh.setOnRefreshListener { mCurrent = 1;getFeeds(true) }.setOnLoadMoreListener { ++mCurrent;getFeeds(false) }.autoRefresh()
    }

    var mApplyAdapter: ApplyAdapter? = null
    var mTaskId: String = ""

    var mApplyList = ArrayList<ApplyFeedsModelItem>()

    var mCurrent = 1

    fun getFeeds(refresh: Boolean) {
        Api.registFeeds(mTaskId, mCurrent, object : XCallBack {
            override fun success(result: String) {
                val data = GsonUtils.fromJson(result, ApplyFeedsModel::class.java)
                // Only a refresh drops the rows already shown.
                if (refresh) mApplyList.clear()
                mApplyList.addAll(data.data.list)
                mApplyAdapter?.notifyDataSetChanged()
                fvFeeds.emptyData(mApplyList.size, "空空如也")
                // Ends whichever indicator is spinning; the other call has nothing to finish.
                srlRefresh.finishRefresh().finishLoadMore()
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1
                ToastUtils.showShort(reason)
                // reason!! throws when the failure carries no message.
                fvFeeds.emptyData(mApplyList.size, reason!!)
                srlRefresh.finishRefresh().finishLoadMore()
            }
        })
    }
}
