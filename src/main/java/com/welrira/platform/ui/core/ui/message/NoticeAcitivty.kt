/*
 * Shows system notices as a paged list with pull-to-refresh and load-more. initUI sets the title
 * and binds the adapter to mNoticeList, and initCallback wires both gestures and starts an
 * automatic refresh. Each gesture sets mCurrent and calls getFeeds, which fills or extends the
 * list from Api.noticeFeeds. A RefreshSystemNoticeFeeds event received through onMessageEvent
 * starts the same refresh again.
 */
package com.welrira.platform.ui.core.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.NoticeFeedsModel
import com.welrira.platform.model.NoticeFeedsModelItem
import com.welrira.platform.ui.core.ui.message.adapter.NoticeAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.widget.FeedsView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class NoticeAcitivty : BaseActivity() {

    companion object {
        /**
         * The intent carries no extras, which is why getIntentData has nothing to read.
         */
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, NoticeAcitivty::class.java))
        }
    }

    /**
     * The adapter reads this same list, so changes are made to it in place.
     */
    var mNoticeList: ArrayList<NoticeFeedsModelItem> = ArrayList()
    internal var mNoticeAdapter: NoticeAdapter?= null



    override fun getIntentData(extras: Bundle?) {

    }

    override fun initUI() {
        bindTitle("系统消息")

        mNoticeAdapter = NoticeAdapter(this , mNoticeList)
        findViewById<FeedsView>(R.id.fvFeeds).setAdapter(mNoticeAdapter!!)
    }


    override fun initCallback() {
        // The autoRefresh call at the end of this chain triggers onRefresh, which does the first
        // load.
        findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {

                // Resetting to page 1 with refresh set to true clears the old notices before the
                // new ones are added.
                mCurrent = 1
                getFeeds(true)
            }
        }).setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, from page 1 this asks for page 2, and if that fails it drops back
                // to 1.
                mCurrent+=1
                getFeeds(false)
            }
        }).autoRefresh()
    }

    /**
     * This is the 1-based number of the notice page most recently requested.
     */
    var mCurrent: Int = 1

    public fun getFeeds(refresh:Boolean) {

        // The request has no type filter. The callback uses the refresh flag that was passed to
        // this call.
        Api.noticeFeeds(mCurrent, object : XCallBack {
            override fun success(result: String) {

                val model = GsonUtils.fromJson(result, NoticeFeedsModel::class.java)

                // A refresh replaces the list with the first page, and a load-more appends to it.
                if (refresh) {
                    mNoticeList.clear()
                }

                mNoticeList.addAll(model.data.list)
                mNoticeAdapter?.notifyDataSetChanged()

                // Views are looked up on the activity again after each response. Both indicators
                // are stopped because either gesture may be the active one.
                findViewById<FeedsView>(R.id.fvFeeds).emptyData(mNoticeList.size, "空空如也")
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh().finishLoadMore()


            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1

                ToastUtils.showShort(reason)
                findViewById<FeedsView>(R.id.fvFeeds).emptyData(mNoticeList.size, reason!!)
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh().finishLoadMore()

            }
        })
    }



    /**
     * Other events go to the base class. A notice-refresh event goes through autoRefresh, so it
     * resets to page 1 the same way a pull does.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)

        if (event is EventUtil.RefreshSystemNoticeFeeds) {
            findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
        }

    }


    /**
     * This layout has to contain fvFeeds and srlRefresh for the lookups above.
     */
    override fun contentLayoutID(): Int { return R.layout.activity_feeds }
}
