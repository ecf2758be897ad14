/*
 * Shows a paged list of merchants from Api.merchantFeeds in a feed view, with an adapter given
 * Global.lng and Global.lat. As with the master list, this fragment's own refresh gesture is off.
 * A host fragment calls refresh() with itself, while load-more runs locally with no host. mCurrent
 * and mMerchantList are shared by both paths, and the host's indicator is ended only for the two
 * host types checked in the callbacks.
 */
package com.welrira.platform.ui.common.ui.fragment

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.LazyFragment
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.MerchantFeedsModel
import com.welrira.platform.model.MerchantFeedsModelItem
import com.welrira.platform.ui.core.ui.DemandMainFragment
import com.welrira.platform.ui.core.ui.MasterMainFragment
import com.welrira.platform.ui.core.ui.main.master.adapter.MallMerchantAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.widget.FeedsView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MerchantFragment : LazyFragment() {
    var mMerchantListAdapter: MallMerchantAdapter? = null
    /**
     * Set false after the first successful load.
     */
    var isFirst = true
    var mMerchantList = ArrayList<MerchantFeedsModelItem>()
    var mCurrent = 1

    override fun contentLayoutID(): Int {
        return R.layout.fragment_feeds
    }

    override fun getActionData(arguments: Bundle?) {
    }

    override fun initUI(savedInstanceState: Bundle?, view: View?, isload: Boolean) {
        // Refresh is disabled so that only the host page's gesture starts it.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setBackgroundResource(R.color.white)
        // Global.lng and Global.lat are read once, when the adapter is built in initUI.
        mMerchantListAdapter = MallMerchantAdapter(
            context!!,mMerchantList,
            Global.lng,
            Global.lat
        )
        requireView().findViewById<FeedsView>(R.id.fvFeeds).setAdapter(mMerchantListAdapter!!)
    }

    override fun initCallback() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnLoadMoreListener{
            mCurrent+=1
            // Load-more passes no host, so neither host type check matches and only the local
            // load-more indicator is finished.
            getFeeds(null,false)
        }
    }

    /**
     * Takes any LazyFragment. Only a DemandMainFragment or a MasterMainFragment host gets
     * finishRefresh called, and other types are left as they are.
     */
    fun refresh(fragment:LazyFragment){
        mCurrent = 1
        getFeeds(fragment,true)
    }

    fun getFeeds(fragment:LazyFragment?,refresh:Boolean){
        // The second argument is always the fixed value "0".
        Api.merchantFeeds(mCurrent,"0",object : XCallBack{
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result,MerchantFeedsModel::class.java)

                if(refresh){
                    mMerchantList.clear()
                }

                // The !! assertion requires data in the response.
                mMerchantList.addAll(model.data!!.list)

                mMerchantListAdapter?.notifyDataSetChanged()

                view?.findViewById<FeedsView>(R.id.fvFeeds)?.emptyData(mMerchantList.size,"附近没有材料商家")

                // The hosting page owns the pull-to-refresh indicator
                if(fragment is DemandMainFragment){
                    fragment.finishRefresh()
                }else if(fragment is MasterMainFragment){
                    fragment.finishRefresh()
                }

                // Only finishLoadMore runs here, since this layout never starts a refresh of its
                // own.
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishLoadMore()
                // Only a successful load clears the flag.
                isFirst = false
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1
                ToastUtils.showShort(reason)
                // Ending the host's indicator on failure as well keeps it from spinning.
                if(fragment is DemandMainFragment){
                    fragment.finishRefresh()
                }else if(fragment is MasterMainFragment){
                    fragment.finishRefresh()
                }
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishLoadMore()
                // The !! assertion requires a non-null reason.
                view?.findViewById<FeedsView>(R.id.fvFeeds)?.emptyData(mMerchantList.size,reason!!)

            }
        })
    }



}
