/*
 * Shows a paged list from Api.masterFeeds in a single feed view. This fragment's own
 * pull-to-refresh is disabled. A DemandMainFragment drives refresh through refresh(), and this
 * fragment calls back its finishRefresh when the request ends. Load-more stays local and passes no
 * host. mCurrent and mMasterList are shared by both paths, with refresh resetting the page and
 * replacing the list.
 */
package com.welrira.platform.ui.common.ui.fragment

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.LazyFragment
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.FindMasterModel
import com.welrira.platform.model.FindMasterModelItem
import com.welrira.platform.ui.common.ui.adapter.MasterListAdapter
import com.welrira.platform.ui.core.ui.DemandMainFragment
import com.welrira.platform.util.Api
import com.welrira.platform.widget.FeedsView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MasterFragment : LazyFragment() {
    internal var mMasterAdapter: MasterListAdapter? = null
    /**
     * Set false after the first successful load.
     */
    var isFirst = true
    var mMasterList = ArrayList<FindMasterModelItem>()
    var mCurrent = 1

    override fun contentLayoutID(): Int {
        return R.layout.fragment_feeds
    }

    override fun getActionData(arguments: Bundle?) {
    }

    override fun initUI(savedInstanceState: Bundle?, view: View?, isload: Boolean) {
        // Refresh is switched off here because the host page triggers it through refresh().
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setBackgroundResource(R.color.white)
        // The adapter shares mMasterList, so clearing or appending and then notifying updates the
        // view.
        mMasterAdapter = MasterListAdapter(context!!, 0, mMasterList)
        requireView().findViewById<FeedsView>(R.id.fvFeeds).setAdapter(mMasterAdapter!!)

    }

    override fun initCallback() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnLoadMoreListener{
            mCurrent+=1
            // No host is passed, because only this fragment's load-more indicator needs finishing.
            getFeeds(null,false)
        }
    }

    /**
     * Restarts at page 1. The list is replaced only on success, and the host's indicator is ended
     * in both outcomes.
     */
    fun refresh(fragment:DemandMainFragment?){
        mCurrent = 1
        getFeeds(fragment,true)
    }

    fun getFeeds(fragment:DemandMainFragment?,refresh:Boolean){
        // The second argument is always the fixed value "0".
        Api.masterFeeds(mCurrent,"0",object : XCallBack{
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result,FindMasterModel::class.java)

                if(refresh){
                    mMasterList.clear()
                }

                // The !! assertion requires data in the response.
                mMasterList.addAll(model.data!!.list)

                mMasterAdapter?.notifyDataSetChanged()

                view?.findViewById<FeedsView>(R.id.fvFeeds)?.emptyData(mMasterList.size,"附近没有正在接单的师傅")
                // Null for load-more, so the safe call skips it.
                fragment?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishRefresh()?.finishLoadMore()
                // Only a successful load clears the flag; a failure leaves it true.
                isFirst = false
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1
                ToastUtils.showShort(reason)
                // Ending the host's indicator on failure as well keeps it from spinning forever.
                fragment?.finishRefresh()
                view?.findViewById<FeedsView>(R.id.fvFeeds)?.emptyData(mMasterList.size,reason!!)
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishRefresh()?.finishLoadMore()
            }
        })
    }



}
