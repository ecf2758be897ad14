/*
 * Lists the user's orders, with pull-to-refresh and load-more paging driven by mCurrent. initUI
 * fills the adapter with placeholder entries. initCallback registers both listeners and then calls
 * autoRefresh, which runs the first refresh: page 1 with refresh set to true. Both callbacks of
 * getFeeds end the refresh and load-more indicators.
 */
package com.welrira.platform.ui.core.ui.main.master

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.ui.core.ui.main.master.adapter.MasterMyTaskAdapter
import com.welrira.platform.util.Api
import kotlinx.android.synthetic.main.activity_feeds.*

class MasterMyTaskActivity: BaseActivity() {
    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, MasterMyTaskActivity::class.java))
        }
    }

    override fun contentLayoutID(): Int = R.layout.activity_feeds

    override fun getIntentData(extras: Bundle?) {}

    //我的订单列表数据
    var mMyTaskList = arrayListOf<String>()
    internal var mMyTaskAdapter: MasterMyTaskAdapter ?= null
    //翻页游标
    var mCurrent = 1

    override fun initUI() {
        bindTitle("我的订单")

        //模拟数据
        for (index in 0..10) {
            mMyTaskList.add("")
        }
        mMyTaskAdapter = MasterMyTaskAdapter(this, mMyTaskList)
        fvFeeds.setAdapter(mMyTaskAdapter)
    }

    override fun initCallback() {
        //先下拉刷新再上拉加载
        srlRefresh.setOnRefreshListener {
            mCurrent = 1
            getFeeds(true)
        }.setOnLoadMoreListener {
            mCurrent++
            getFeeds(false)
        }.autoRefresh()
    }

    //获取我的订单Feeds
    fun getFeeds(refresh: Boolean) {
        Api.myTaskFeeds(mCurrent, "", "", object : XCallBack {
            override fun success(result: String) {
                // One callback serves both gestures, so both indicators are finished whichever one
                // started the request.
                srlRefresh.finishRefresh().finishLoadMore()
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1
                ToastUtils.showShort(reason)
                srlRefresh.finishRefresh().finishLoadMore()
            }

        })
    }
}
