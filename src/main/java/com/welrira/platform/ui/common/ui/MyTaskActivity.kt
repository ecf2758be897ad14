/*
 * Shows the user's task orders as a paged list that a five-tab filter narrows. initUI builds the
 * tabs and binds an adapter over mMyTaskList. initCallback wires pull-to-refresh and load-more,
 * and its autoRefresh call starts the first load. Choosing a tab sets mType and mNoComment and
 * then refreshes. getFeeds reads mCurrent, mType and mNoComment when it is called and either
 * replaces or extends the shared list. A RefreshMyTaskFeeds event from elsewhere reloads from page
 * 1.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.MyTaskModel
import com.welrira.platform.model.MyTaskModelItem
import com.welrira.platform.model.TabEntity
import com.welrira.platform.ui.common.ui.adapter.MyTaskAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.widget.FeedsView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MyTaskActivity : BaseActivity() {


    companion object {

        fun actionStart(context: Context) {
            val intent = Intent(context, MyTaskActivity::class.java)
            context.startActivity(intent)
        }

    }

    /**
     * The adapter holds this same list instance, so the list is only cleared and appended to,
     * never reassigned; a new list would leave the adapter showing the old one.
     */
    var mMyTaskList: ArrayList<MyTaskModelItem> = ArrayList()
    internal var mMyTaskAdapter: MyTaskAdapter? = null
    val mTabEntityList = ArrayList<CustomTabEntity>()
    /**
     * Page number sent to the server, starting at 1; refresh resets it, load-more adds one before
     * the request, and a failed load-more takes it back.
     */
    var mCurrent:Int = 1
    /**
     * Together with mNoComment, this is the filter that getFeeds sends; the defaults equal what
     * tab 0 sets.
     */
    var mType:String = "-1"
    var mNoComment:String = ""

    override fun initUI() {
        bindTitle("我的订单")

        mTabEntityList.add(TabEntity("全部", R.mipmap.icon_my_task_label_1))
        mTabEntityList.add(TabEntity("待付款", R.mipmap.icon_my_task_label_2))
        mTabEntityList.add(TabEntity("进行中", R.mipmap.icon_my_task_label_3))
        mTabEntityList.add(TabEntity("已完成", R.mipmap.icon_my_task_label_4))
        mTabEntityList.add(TabEntity("待评价", R.mipmap.icon_my_task_label_5))
        // The position that onTabSelect receives is an index into this order, so reordering these
        // adds changes which filter each tab applies.
        findViewById<CommonTabLayout>(R.id.ctlCategory).setTabData(mTabEntityList)

        mMyTaskAdapter =
            MyTaskAdapter(this, mMyTaskList)
        findViewById<FeedsView>(R.id.fvFeeds).setAdapter(mMyTaskAdapter)

        checkRealName()
    }

    override fun initCallback() {
        // Refresh always asks for page 1 and load-more asks for the next page; the chained
        // autoRefresh fires the refresh listener once to fill the screen.
        findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            mCurrent = 1
            getFeeds(true)
        }.setOnLoadMoreListener {
            mCurrent += 1
            getFeeds(false)
        }.autoRefresh()

        findViewById<CommonTabLayout>(R.id.ctlCategory).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Both getFeeds callbacks call dismissLoading, so this spinner is closed whether
                // the reload succeeds or fails.
                showLoading()

                // Each tab sets both fields so that no value from an earlier tab lingers. Tab 4
                // sends the same mType as tab 3, "3,5", but also sends mNoComment "1". A position
                // outside 0 to 4 keeps the previous filter.
                when (position) {
                    0 -> {
                        mType = "-1"
                        mNoComment = ""
                    }
                    1 -> {
                        mType = "0"
                        mNoComment = ""
                    }
                    2 -> {
                        mType = "1,2,4"
                        mNoComment = ""
                    }
                    3 -> {
                        mType = "3,5"
                        mNoComment = ""
                    }
                    4 -> {
                        mType = "3,5"
                        mNoComment = "1"
                    }
                }

                // This goes through the refresh listener, so a tab switch restarts at page 1 and
                // the result replaces the list.
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
            }

            override fun onTabReselect(position: Int) {
            }

        })
    }

    /**
     * When refresh is true the response replaces the list; when false it is appended to the list.
     */
    fun getFeeds(refresh: Boolean) {

        Api.myTaskFeeds(mCurrent,mType,mNoComment,object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, MyTaskModel::class.java)
                // Example: after pages 1 and 2 of 10 items each, the list holds 20; a refresh that
                // returns 10 items leaves 10, while a load-more of 10 items makes it 30.
                if (refresh) {
                    mMyTaskList.clear()
                }
                mMyTaskList.addAll(model.data!!.list)
                mMyTaskAdapter?.notifyDataSetChanged()
                // The full accumulated size is passed, not just this page's size, so an empty
                // final page does not count as an empty list.
                findViewById<FeedsView>(R.id.fvFeeds).emptyData(mMyTaskList.size, "空空如也")
                // Both indicators are stopped, because the same callback serves both the refresh
                // and the load-more gesture.
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh().finishLoadMore()
                dismissLoading()
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1
                ToastUtils.showShort(reason)
                // The items already loaded are kept on failure; only the count and the reason are
                // passed on.
                findViewById<FeedsView>(R.id.fvFeeds).emptyData(mMyTaskList.size, reason!!)
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh().finishLoadMore()
                dismissLoading()
            }
        })
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)

        // Another screen posts this event to ask for a reload; it runs through the same refresh
        // listener, starting again at page 1.
        if (event is EventUtil.RefreshMyTaskFeeds) {
            findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
        }
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_my_task
    }

    override fun getIntentData(extras: Bundle?) {

    }

}
