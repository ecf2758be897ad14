/*
 * Shows one page-filtered feed of tasks that loads page by page, with pull-to-refresh and
 * load-more. getActionData reads the page index, initUI turns it into a type id and binds the
 * adapter to mTaskList, and initCallback wires both gestures and starts an automatic refresh. Each
 * gesture sets mCurrent and calls getFeeds, which asks Api.taskFeeds for that page and type. A
 * successful response either replaces or extends the shared list, then updates the empty state and
 * stops both indicators.
 */
package com.welrira.platform.ui.core.ui.main.master.fragment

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
import com.welrira.platform.util.Api
import com.welrira.platform.util.DicUtil
import com.welrira.platform.widget.FeedsView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class FindTaskListFragment : LazyFragment() {


    companion object {

        /**
         * Bundle key that newInstance writes the page index under and getActionData reads it back
         * from.
         */
        const val KEY_PAGE = "KEY_PAGE"


        @JvmStatic
        fun newInstance(page:Int): FindTaskListFragment { return FindTaskListFragment().apply { arguments = Bundle().apply { putInt(KEY_PAGE, page) } } }
    }


    var mPage: Int = 0

    override fun getActionData(arguments: Bundle?) {

        // If the bundle has no page entry, getInt gives 0, which selects the first type.
        mPage = arguments!!.getInt(KEY_PAGE)
    }




    var mType: String = ""
    /**
     * The adapter keeps a reference to this list, so the list is only cleared or appended to and
     * never reassigned.
     */
    var mTaskList: ArrayList<TaskFeedsModelItem> = ArrayList()
    var mTaskAdapter: TaskListAdapter ?= null

    override fun initUI(savedInstanceState: Bundle?, view: View?, isload: Boolean) {


        // Page 0 and page 1 each look up their own dictionary id. Any other page gets an empty
        // type, which is sent to the API unchanged.
        mType = when (mPage) {


            0 -> { DicUtil.Release.name2Id("广告工程") }

            1 -> { DicUtil.Release.name2Id("装修工程") }


            else -> {""}
        }


        mTaskAdapter = TaskListAdapter(context!!, mTaskList)
        requireView().findViewById<FeedsView>(R.id.fvFeeds).setAdapter(mTaskAdapter!!)
    }


    override fun initCallback() {
        // The autoRefresh call at the end of this chain fires onRefresh, which does the first
        // load, so nothing else needs to start it.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener(object: OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 with refresh set to true makes getFeeds clear the old rows
                // before adding new ones.
                mCurrent = 1
                getFeeds(true)
            }

        }).setOnLoadMoreListener(object: OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, with pages 1 and 2 loaded, mCurrent becomes 3, and if that request
                // fails it goes back to 2.
                mCurrent+=1
                getFeeds(false)
            }

        }).autoRefresh()
    }



    /**
     * This is the 1-based number of the page most recently requested.
     */
    var mCurrent: Int = 1

    public fun getFeeds(refresh:Boolean) {

        Api.taskFeeds(mCurrent, mType, object : XCallBack {
            override fun success(result: String) {

                val model = GsonUtils.fromJson(result, TaskFeedsModel::class.java)

                // A refresh replaces the list with the first page, and a load-more appends to it.
                if (refresh) {
                    mTaskList.clear()
                }

                mTaskList.addAll(model.data.list)
                mTaskAdapter?.notifyDataSetChanged()

                // The view can be gone by the time the response arrives, so the list is still
                // updated but the widgets are skipped. Both indicators are stopped because either
                // gesture may have started the request.
                view?.findViewById<FeedsView>(R.id.fvFeeds)?.emptyData(mTaskList.size, "空空如也")
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishRefresh()?.finishLoadMore()


            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1

                ToastUtils.showShort(reason)
                view?.findViewById<FeedsView>(R.id.fvFeeds)?.emptyData(mTaskList.size, reason!!)
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishRefresh()?.finishLoadMore()

            }
        })
    }




    /**
     * This layout has to contain fvFeeds and srlRefresh, because initUI, initCallback and getFeeds
     * look both of them up.
     */
    override fun contentLayoutID(): Int {
        return R.layout.fragment_feeds
    }
}
