/*
 * Lists the user's own releases page by page, with a "新增" title button that opens
 * EditReleaseActivity for a new one. The refresh listener resets mCurrent to 1 and load-more
 * advances it. Both call getFeeds, which requests that page from Api.releaseFeeds with a fixed
 * second argument of 0. The result either replaces or extends mMyReleaseList, the list the adapter
 * was given in initUI. A RefreshMyReleaseFeeds event reloads from page 1.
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
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.MyReleaseModel
import com.welrira.platform.model.MyReleaseModelItem
import com.welrira.platform.ui.core.ui.main.demand.adapter.MyReleaseAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.widget.FeedsView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MyReleaseActivity : BaseActivity() {

    override fun getIntentData(extras: Bundle?) {

    }

    override fun initUI() {
        bindTitle("我的发布")
        SetShowRightTextClick("新增")
        mMyReleaseAdapter = MyReleaseAdapter(this, mMyReleaseList)
        findViewById<FeedsView>(R.id.fvFeeds).setAdapter(mMyReleaseAdapter)

        checkRealName()
    }

    override fun initCallback() {
        rightClick?.setOnClickListener {
            // The "新增" button opens the editor with type 0, a new release, and no task id.
            EditReleaseActivity.actionStart(it.context, 0, null, null)
        }

        findViewById<SmartRefreshLayout>(R.id.srlRefresh)
            .setOnRefreshListener {
                mCurrent = 1
                getFeeds(true)
            }.setOnLoadMoreListener {
                mCurrent += 1
                getFeeds(false)
            }.autoRefresh()
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        if(event is EventUtil.RefreshMyReleaseFeeds){
            // autoRefresh runs the refresh listener, which itself sets page 1 and calls
            // getFeeds(true), and the two lines below make the same request directly.
            findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
            mCurrent = 1
            getFeeds(true)
        }
    }

    /**
     * The request uses whatever mCurrent holds, so the listeners must set the page number before
     * calling this.
     */
    fun getFeeds(refresh: Boolean) {
        Api.releaseFeeds(mCurrent,0, object : XCallBack{
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, MyReleaseModel::class.java)
                // Refresh replaces the list, while load-more appends the new page after the
                // existing items.
                if(refresh){
                    mMyReleaseList.clear()
                }
                mMyReleaseList.addAll(model.data.list)
                // Here the views update right away in the callback, with no delay or loading
                // dialog.
                mMyReleaseAdapter?.notifyDataSetChanged()
                findViewById<FeedsView>(R.id.fvFeeds).emptyData(mMyReleaseList.size, "空空如也")
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh().finishLoadMore()
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1
                ToastUtils.showShort(reason)
                // The !! throws if the failure arrives without a reason.
                findViewById<FeedsView>(R.id.fvFeeds).emptyData(mMyReleaseList.size, reason!!)
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh().finishLoadMore()
            }
        })
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_feeds
    }

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, MyReleaseActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * getFeeds clears and refills this same instance, which the adapter was given in initUI.
     */
    var mMyReleaseList: ArrayList<MyReleaseModelItem> =  arrayListOf()
    var mMyReleaseAdapter: MyReleaseAdapter? = null
    /**
     * It starts at 0, but the first autoRefresh sets it to 1 before any request is made.
     */
    var mCurrent = 0
}
