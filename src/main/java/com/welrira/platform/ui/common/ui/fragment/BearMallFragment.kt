/*
 * Loads a paged list of goods from Api.goodsFeeds, filtered by a type id and a search key, into a
 * grid with pull-to-refresh and load-more. The type id comes from arguments built by newInstance.
 * initUI binds the adapter to mBearMallList, and initCallback wires the gestures and starts the
 * first load. getFeeds shares mCurrent and mKey with the listeners, and its result either replaces
 * the list or appends to it.
 */
package com.welrira.platform.ui.common.ui.fragment

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.LazyFragment
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.BearMallModel
import com.welrira.platform.model.BearMallModelRecords
import com.welrira.platform.ui.common.ui.adapter.BearMallAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.widget.GridFeedsView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BearMallFragment : LazyFragment() {
    /**
     * Stays empty until getActionData reads the argument, and is sent as the type filter on every
     * request.
     */
    var mTypeId = ""
    val mBearMallList = ArrayList<BearMallModelRecords>()
    internal var mBearMallAdapter: BearMallAdapter? = null
    /**
     * 1-based page number. For example, after pages 1 and 2 a load-more asks for 3; if that fails
     * it drops back to 2, so the next load-more asks for 3 again.
     */
    var mCurrent = 1

    /**
     * Holds the last key given to getFeeds, so refresh and load-more keep paging with the same
     * filter.
     */
    var mKey = ""

    companion object {
        const val KEY_TYPE_ID = "KEY_TYPE_ID"

        @JvmStatic
        fun newInstance(id: String): BearMallFragment {
            val fragment = BearMallFragment()
            val bundle = Bundle()
            bundle.putString(KEY_TYPE_ID, id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getActionData(arguments: Bundle?) {
        if (arguments != null) {
            mTypeId = arguments.getString(KEY_TYPE_ID, "")
        }
    }

    override fun contentLayoutID(): Int {
        return R.layout.fragment_gird_feeds
    }

    override fun initUI(savedInstanceState: Bundle?, view: View?, isload: Boolean) {
        // The adapter holds the same list instance that getFeeds clears and fills, so
        // notifyDataSetChanged is enough to show new data.
        mBearMallAdapter = BearMallAdapter(context!!,mBearMallList)
        requireView().findViewById<GridFeedsView>(R.id.fvFeeds).setManagerCount(2).setAdapter(mBearMallAdapter!!)
    }

    override fun initCallback() {

        // autoRefresh at the end of this chain fires the refresh listener, so the first page loads
        // as soon as callbacks are set.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            mCurrent = 1
            getFeeds(true,mKey)
        }.setOnLoadMoreListener {
            mCurrent += 1
            getFeeds(false,mKey)
        }.autoRefresh()

    }

    /**
     * Does not reset mCurrent itself, so a caller passing refresh=true should set it to 1 first,
     * as the refresh listener does.
     */
    fun getFeeds(refresh: Boolean,key:String){
        mKey = key
        Api.goodsFeeds(mCurrent,key,mTypeId,object :XCallBack{
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result,BearMallModel::class.java)

                // Clears only once a response arrives, so old items stay visible while loading and
                // are kept if the request fails.
                if(refresh){
                    mBearMallList.clear()
                }

                // The !! assertions require both data and its list to be present in the response.
                mBearMallList.addAll(model.data!!.list!!)

                mBearMallAdapter?.notifyDataSetChanged()

                // Passes the size of the whole accumulated list, not of this page.
                view?.findViewById<GridFeedsView>(R.id.fvFeeds)?.emptyData(mBearMallList.size,"空空如也")
                // Both finish calls run, so whichever gesture started the request is ended.
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishRefresh()?.finishLoadMore()
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1

                ToastUtils.showShort(reason)
                view?.findViewById<GridFeedsView>(R.id.fvFeeds)?.emptyData(mBearMallList.size,reason!!)
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishRefresh()?.finishLoadMore()
            }
        })
    }


}
