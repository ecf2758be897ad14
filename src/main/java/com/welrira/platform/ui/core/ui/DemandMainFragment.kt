/*
 * Home page for clients. initUI builds a two-page pager of MasterFragment and MerchantFragment and
 * a five-column trade grid. initCallback stores the dictionaries, wires the header buttons and the
 * pager, and starts the first refresh. A pull refreshes only the visible page, which calls
 * finishRefresh when it is done. Banner, report, enter-count and ad data arrive through callbacks
 * overridden from BaseMainFragment, and each fills its view. switchTab keeps the two header labels
 * in step with the pager and starts a load the first time a page is shown.
 */
package com.welrira.platform.ui.core.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.BaseMainFragment
import com.welrira.platform.base.LazyFragment
import com.welrira.platform.base.adapter.TabPagerAdapter
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.AdConfigModelData
import com.welrira.platform.model.BannerModel
import com.welrira.platform.model.ReportModel
import com.welrira.platform.ui.common.ui.adapter.AdvBannerAdapter
import com.welrira.platform.ui.common.ui.adapter.BannerAdapter
import com.welrira.platform.ui.common.ui.fragment.MasterFragment
import com.welrira.platform.ui.common.ui.fragment.MerchantFragment
import com.welrira.platform.ui.core.ui.main.demand.adapter.FindMasterGirdAdapter
import com.welrira.platform.util.Api
import kotlinx.android.synthetic.main.fragment_main_demand.*

/**
 * 客户首页：轮播、公告、找师傅分类、发布任务、附近师傅与附近商家
 */
class DemandMainFragment : BaseMainFragment() {

    override fun contentLayoutID(): Int {
        return R.layout.fragment_main_demand
    }

    // Kept as fields so the refresh listener and switchTab can reach the pages directly instead of
    // through the adapter.
    var mMasterFragment: MasterFragment? = null
    var mMerchantFragment: MerchantFragment? = null
    var mFragmentList: ArrayList<LazyFragment> = arrayListOf()
    var mBannerList: ArrayList<BannerModel.BannerModelData> = arrayListOf()
    var mAdvBannerList: ArrayList<AdConfigModelData> = arrayListOf()
    internal var mFindMasterGirdAdapter: FindMasterGirdAdapter? = null

    /**
     * The trades of FindMasterActivity, in its order; a tapped name is looked up in PROFESSION_TYPE.
     */
    val mIconList: MutableList<Int> = mutableListOf(
        R.mipmap.icon_installationad, R.mipmap.icon_welder, R.mipmap.icon_wood, R.mipmap.icon_hydropower, R.mipmap.icon_paint,
        R.mipmap.icon_ceramic, R.mipmap.icon_wardrobe, R.mipmap.icon_cleaner, R.mipmap.icon_scaffold, R.mipmap.icon_crane
    )
    // Paired index by index with mIconList, so both lists must keep the same length and order.
    val mTextList: MutableList<String> = mutableListOf(
        "广告安装", "做字师傅", "木工师傅", "水电师傅", "批灰油漆", "瓷砖师傅", "门窗衣柜", "杂工清理", "租脚手架", "吊车叉车"
    )

    override fun getActionData(arguments: Bundle?) {

    }

    override fun initUI(savedInstanceState: Bundle?, view: View?, isload: Boolean) {
        mMasterFragment = MasterFragment()
        mMerchantFragment = MerchantFragment()
        // Page 0 is masters and 1 is merchants, matching tvMaster, tvMerchant and switchTab.
        mFragmentList.add(mMasterFragment!!)
        mFragmentList.add(mMerchantFragment!!)
        vpSwitch.adapter = TabPagerAdapter(childFragmentManager, mFragmentList)
        // A limit of 2 keeps both pages' views alive while swiping, so an already loaded list is
        // not rebuilt.
        vpSwitch.offscreenPageLimit = 2
        // No selection on the home grid: a tap opens FindMasterActivity on that trade.
        mFindMasterGirdAdapter = FindMasterGirdAdapter(context!!, false, -1, mIconList, mIconList, mTextList)
        // Five trades per row, so the ten trades make two rows.
        fvCategory.setManagerCount(5)
        fvCategory.setAdapter(mFindMasterGirdAdapter)
    }

    override fun initCallback() {
        super.initCallback()
        // 师傅工种与商家分类字典，客户端的找师傅、商城页读取
        Api.professionType(object : XCallBack {
            override fun success(result: String) {
                SPUtils.getInstance().put("PROFESSION_TYPE", result)
            }

            override fun fail(reason: String?) {}
        })
        // MerchantTypeCallback stores the answer under MERCHANT_TYPE.
        Api.merchantType(MerchantTypeCallback())
        srlRefresh.setOnRefreshListener {
            // The page picked is the one at currentItem; the fragment is passed so that page can
            // call finishRefresh and stop the spinner.
            if (vpSwitch.currentItem == 0) mMasterFragment?.refresh(this)
            else mMerchantFragment?.refresh(this)
        }
        tvSearch.setOnClickListener(SearchClickListener)
        // The cast requires the host to be a BaseActivity; any other host would throw
        // ClassCastException here.
        tvRelease.setOnClickListener { (context as BaseActivity).checkEnter() }
        tvMaster.setOnClickListener {
            switchTab(0)
            // Setting currentItem also fires onPageSelected, which keeps the header right when the
            // user swipes instead of tapping.
            vpSwitch.currentItem = 0
        }
        tvMerchant.setOnClickListener {
            switchTab(1)
            vpSwitch.currentItem = 1
        }
        vpSwitch.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                switchTab(position)
            }
        })
        // The first page of nearby masters.
        srlRefresh.autoRefresh()
    }

    override fun bannerCallback(model: BannerModel) {
        mBannerList.addAll(model.data!!)
        // Each banner page is inflated from item_banner; BannerAdapter loads the image of each
        // entry.
        xBanner.setBannerData(R.layout.item_banner, mBannerList)
        xBanner.loadImage(BannerAdapter())
    }

    override fun reportCallback(model: ReportModel) {
        model.data?.let {
            // For example, with five reports only indices 0 to 2 become flipper views and the
            // other two are skipped.
            for ((i, value) in it.withIndex()) {
                // The first three reports take turns in the flipper.
                if (i < 3) {
                    val view = layoutInflater.inflate(R.layout.item_flipper, null)
                    view.findViewById<TextView>(R.id.tvReport).text = value?.title
                    vfIndex.addView(view)
                }
            }
            // A null data list skips this block, so the flipper neither gets views nor starts.
            vfIndex.startFlipping()
        }
    }

    override fun enterCountCallback(data: String) {
        tvEnter.text = data
    }

    override fun adConfigCallback(data: List<AdConfigModelData>) {
        mAdvBannerList.addAll(data)
        xbAdv.setBannerData(R.layout.item_adv_banner, mAdvBannerList)
        xbAdv.loadImage(AdvBannerAdapter())
    }

    fun switchTab(index: Int) {
        // The selected label uses normal_text and the other uses hint_text. Index 0 means masters
        // and 1 means merchants.
        tvMaster.setTextColor(ContextCompat.getColor(context!!, if (index == 0) R.color.normal_text else R.color.hint_text))
        tvMerchant.setTextColor(ContextCompat.getColor(context!!, if (index == 1) R.color.normal_text else R.color.hint_text))
        ivLabel1.visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
        ivLabel2.visibility = if (index == 1) View.VISIBLE else View.INVISIBLE
        // A page not loaded yet is loaded when first shown.
        if ((index == 0 && mMasterFragment!!.isFirst) || (index == 1 && mMerchantFragment!!.isFirst)) {
            // autoRefresh runs the refresh listener, which refreshes the page at
            // vpSwitch.currentItem.
            srlRefresh.autoRefresh()
        }
    }

    /**
     * Called back by MasterFragment and MerchantFragment when their page has loaded.
     */
    fun finishRefresh() {
        // null once the view is gone, when a page's answer comes after the user left
        srlRefresh?.finishRefresh()
    }
}
