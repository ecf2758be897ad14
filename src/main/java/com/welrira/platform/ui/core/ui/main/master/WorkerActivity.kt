/*
 * Lists nearby workers in one paged, pull-to-refresh feed. The adapter is built once in initUI
 * over mWorkerList. getFeeds fetches a page through Api.workerFeeds, clears the list on refresh or
 * appends to it on load-more, and then notifies that adapter. mCurrent holds the last requested
 * page: pull-down sets it to 1, pull-up raises it, and a failed pull-up lowers it back.
 */
package com.welrira.platform.ui.core.ui.main.master

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.FindMasterModel
import com.welrira.platform.model.FindMasterModelItem
import com.welrira.platform.ui.common.ui.adapter.MasterListAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.widget.FeedsView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class WorkerActivity : BaseActivity() {
    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, WorkerActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_feeds
    }

    override fun getIntentData(extras: Bundle?) {

    }

    /**
     * The list is filled in place, so the single adapter built in initUI keeps seeing it.
     */
    var mWorkerList = arrayListOf<FindMasterModelItem>()
    var mWorkerAdapter: MasterListAdapter? = null
    var mCurrent = 1
    override fun initUI() {
        bindTitle("附近工友")
        mWorkerAdapter = MasterListAdapter(this, 2,mWorkerList)
        findViewById<FeedsView>(R.id.fvFeeds).setAdapter(mWorkerAdapter)
    }

    override fun initCallback() {
        // The listeners are attached before autoRefresh, so the refresh it starts goes through the
        // listener, sets page 1 and loads the first page.
        findViewById<SmartRefreshLayout>(R.id.srlRefresh)
            .setOnRefreshListener { mCurrent =1;getFeeds(true) }
            .setOnLoadMoreListener { mCurrent++;getFeeds(false)}
            .autoRefresh()
    }

    fun getFeeds(refresh: Boolean) {
        Api.workerFeeds(mCurrent, object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, FindMasterModel::class.java)
                // Old rows are cleared only once a refresh succeeds, so a failed refresh leaves
                // them in place.
                if (refresh) mWorkerList.clear()
                mWorkerList.addAll(model.data.list)
                mWorkerAdapter?.notifyDataSetChanged()
                findViewById<FeedsView>(R.id.fvFeeds).emptyData(mWorkerList.size, "空空如也")
                // Both indicators are finished because one callback serves refresh and load-more
                // alike.
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh().finishLoadMore()
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1
                ToastUtils.showShort(reason)
                findViewById<FeedsView>(R.id.fvFeeds).emptyData(mWorkerList.size, reason!!)
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh().finishLoadMore()
            }

        })
    }
}
