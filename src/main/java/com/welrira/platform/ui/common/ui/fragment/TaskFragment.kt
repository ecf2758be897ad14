/*
 * Shows a paged list of tasks fetched from Api.taskFeeds, with page number mCurrent and "0" as the
 * second argument. Its own pull-to-refresh is turned off, so a full reload comes from outside
 * through refresh(), which passes in the MasterMainFragment whose header must be finished.
 * Load-more is handled here and appends the next page. The adapter is built over mTaskList, and
 * each response edits that list before notifyDataSetChanged(). initUI() must run before any
 * response arrives, because the callbacks use the adapter and the layout's views.
 */
package com.welrira.platform.ui.common.ui.fragment

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.LazyFragment
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.TaskFeedsModel
import com.welrira.platform.model.TaskFeedsModelItem
import com.welrira.platform.ui.common.ui.adapter.TaskListAdapter
import com.welrira.platform.ui.core.ui.MasterMainFragment
import com.welrira.platform.util.Api
import kotlinx.android.synthetic.main.fragment_feeds.*

class TaskFragment : LazyFragment() {

    var mTaskAdapter: TaskListAdapter? = null
    // Set to false after the first successful response.
    var isFirst: Boolean = true

    override fun initUI(savedInstanceState: Bundle?, view: View?, isload: Boolean) {
        // Refreshing is started through refresh() instead.
        srlRefresh.setEnableRefresh(false)
        srlRefresh.setBackgroundResource(R.color.white)
        // context!! throws if the fragment is not attached.
        mTaskAdapter = TaskListAdapter(context!!, mTaskList)
        fvFeeds.setAdapter(mTaskAdapter!!)
    }

    override fun initCallback() {
        // The page number goes up before the request, and fail() lowers it again.
        srlRefresh.setOnLoadMoreListener { ++mCurrent;getFeeds(null, false) }.setEnableRefresh(false)
    }

    // Resets to page 1, and refresh=true makes success replace the list instead of appending to
    // it.
    fun refresh(fragment: MasterMainFragment) {
        mCurrent = 1
        getFeeds(fragment, true)
    }

    fun getFeeds(fragment: MasterMainFragment?, refresh: Boolean) {
        Api.taskFeeds(mCurrent, "0", object : XCallBack {
            override fun success(result: String) {
                val data = GsonUtils.fromJson(result, TaskFeedsModel::class.java)
                // Clearing first makes page 1 replace the old rows; load-more keeps them and
                // appends.
                if (refresh) mTaskList.clear()
                mTaskList.addAll(data.data.list)
                mTaskAdapter?.notifyDataSetChanged()
                fvFeeds.emptyData(mTaskList.size, "附近没有接单任务")
                // fragment is null for load-more, so only a refresh() caller gets its header finished.
                fragment?.finishRefresh()
                srlRefresh?.finishLoadMore()
                isFirst = false
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1
                ToastUtils.showShort(reason)
                fragment?.finishRefresh()
                srlRefresh?.finishLoadMore()
                // reason!! throws when the failure carries no message.
                fvFeeds.emptyData(mTaskList.size, reason!!)
            }
        })
    }

    var mTaskList = ArrayList<TaskFeedsModelItem>()

    // A 1-based page number, for example 3 after two successful load-mores from page 1.
    var mCurrent = 1

    override fun getActionData(arguments: Bundle?) {}

    override fun contentLayoutID(): Int {
        return R.layout.fragment_feeds
    }
}
