/*
 * Drives the master's home screen: a pull-to-refresh page holding a two-page ViewPager of tasks
 * and merchants, an image banner, an ad banner, a flipping list of reports and an on/off
 * order-taking switch. Data arrives through Api calls answered on XCallBack and parsed with
 * GsonUtils, and through base-class callbacks such as bannerCallback and reportCallback. Turning
 * order-taking on or off runs a chain: realNameStatus, then infoDone, then switch, which recolors
 * the buttons through switchBackground. A refresh counts open tasks and reloads the visible page,
 * and switchTab also refreshes a page whose isFirst is still set.
 */
package com.welrira.platform.ui.core.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.BaseMainFragment
import com.welrira.platform.base.LazyFragment
import com.welrira.platform.base.adapter.TabPagerAdapter
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.AdConfigModelData
import com.welrira.platform.model.BannerModel
import com.welrira.platform.model.InfoStatusModel
import com.welrira.platform.model.ReportModel
import com.welrira.platform.model.SkillsModel
import com.welrira.platform.model.StringModel
import com.welrira.platform.model.TaskCountModel
import com.welrira.platform.ui.common.ui.adapter.AdvBannerAdapter
import com.welrira.platform.ui.common.ui.adapter.BannerAdapter
import com.welrira.platform.ui.common.ui.fragment.MerchantFragment
import com.welrira.platform.ui.common.ui.fragment.TaskFragment
import com.welrira.platform.ui.core.ui.user.master.SkillsActivity
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import kotlinx.android.synthetic.main.fragment_main_master.*

class MasterMainFragment : BaseMainFragment() {

    override fun contentLayoutID(): Int {
        return R.layout.fragment_main_master
    }

    // Both pages stay null until initUI builds them, and the !! reads in the refresh listener and
    // switchTab need initUI to have run first.
    var mTaskFragment :TaskFragment? = null
    var mMerchantFragment:MerchantFragment? = null
    // The order of this list sets the page indices used throughout: 0 is the task page and 1 is
    // the merchant page.
    var mFragmentList:ArrayList<LazyFragment> = arrayListOf()
    // bannerCallback appends to this list and nothing here clears it, so a repeated callback adds
    // its items after the old ones.
    var mBannerList:ArrayList<BannerModel.BannerModelData> = arrayListOf()

    var mAdvBannerList:ArrayList<AdConfigModelData> = arrayListOf()


    override fun initUI(savedInstanceState: Bundle?,view: View?, isload: Boolean) {
        mTaskFragment = TaskFragment()
        mMerchantFragment = MerchantFragment()
        mFragmentList.add(mTaskFragment!!)
        mFragmentList.add(mMerchantFragment!!)
        vpSwitch.adapter = TabPagerAdapter((context as BaseActivity).supportFragmentManager,mFragmentList)
        // With only two pages, a limit of 2 keeps both in memory, so switching never recreates
        // either.
        vpSwitch.offscreenPageLimit = 2
    }

    override fun getActionData(arguments: Bundle?) {

    }

    override fun initCallback() {
        super.initCallback()
        // The raw response string is cached under PROFESSION_TYPE, and a failure leaves any
        // earlier cached value unchanged.
        Api.professionType(object : XCallBack{
            override fun success(result: String) {
                SPUtils.getInstance().put("PROFESSION_TYPE",result)
            }
            override fun fail(reason: String?) {

            }
        })
        Api.merchantType(MerchantTypeCallback())
        Api.skills(object : XCallBack{
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result,SkillsModel::class.java)
                // Colors the start and stop buttons from the status the server reports, before the
                // user has pressed either.
                switchBackground(model.data?.status!!)
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }

        })
        srlRefresh.setOnRefreshListener {
            taskCount()
            // userVisibleHint decides which page is on screen: whenever the task page is not
            // visible, the merchant page is the one refreshed.
            if (mTaskFragment?.userVisibleHint!!){
                mTaskFragment?.refresh(this)
            }else{
                mMerchantFragment?.refresh(this)
            }
        }
        tvSearch.setOnClickListener(SearchClickListener)
        llMyTask.setOnClickListener(MyTaskClickListener)
        llFindTask.setOnClickListener(FindTaskClickListener)
        llNearWoker.setOnClickListener(NearWorkerClickListener)

        llCompany1.setOnClickListener(AdCompanyClickListener)

        llCompany2.setOnClickListener(DecorationCompanyClickListener)

        llBearMall.setOnClickListener(BearMallClickListener)

        llMall.setOnClickListener(MallClickListener)

        llShare.setOnClickListener(ShareClickListener)

        // Setting currentItem to a different page also fires onPageSelected, which calls switchTab
        // again with the same index.
        tvTask.setOnClickListener {
            switchTab(0)
            vpSwitch.currentItem = 0
        }
        tvMerchant.setOnClickListener {
            switchTab(1)
            vpSwitch.currentItem = 1
        }
        // Start asks for status 1 and stop for 0, and both pass through the same real-name and
        // info checks before any switch request.
        tvStart.setOnClickListener {
            realNameStatus(1)
        }
        tvStop.setOnClickListener {
            realNameStatus(0)
        }
        vpSwitch.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int){

            }
            override fun onPageScrolled(position: Int,positionOffset: Float,positionOffsetPixels: Int){

            }
            override fun onPageSelected(position: Int) {
                switchTab(position)
            }
        })
        // The first page of nearby tasks and the open-order count.
        srlRefresh.autoRefresh()
    }

    override fun bannerCallback(model: BannerModel) {
        // The banner is handed the whole accumulated list on each call.
        mBannerList.addAll(model.data!!)
        xBanner.setBannerData(R.layout.item_banner,mBannerList)
        xBanner.loadImage(BannerAdapter())
    }

    override fun reportCallback(model: ReportModel) {
        model.data?.let {
            // Only the first three reports become flipper rows, e.g. five entries add rows for
            // indices 0, 1 and 2, and a null title leaves that row empty.
            for((i,value) in it.withIndex()){
                if (i < 3){
                    val view = layoutInflater.inflate(R.layout.item_flipper,null)
                    view.findViewById<TextView>(R.id.tvReport).text = value?.title
                    vfIndex.addView(view)
                }
            }
            // Flipping starts whenever data is non-null, even if the list is empty.
            vfIndex.startFlipping()
        }
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when(event){
            is EventUtil.UpAddressSuccess -> {
                // A changed address reloads everything the refresh listener loads.
                srlRefresh.autoRefresh()
            }
        }
    }

    fun realNameStatus(status:Int){
        Api.realNameStatus(object : XCallBack{
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result,StringModel::class.java)
                // Codes are compared as strings: 200 leads to checkRealName and 502 shows the
                // server message, and both clear Global.real; any other code sets it and moves on
                // to infoDone with the requested status.
                when(model.code){
                    "200" ->{
                        checkRealName()
                        Global.real = false
                    }
                    "502" ->{
                        ToastUtils.showShort(model.message)
                        Global.real = false
                    }
                    else ->{
                        Global.real = true
                        infoDone(status)
                    }
                }
            }
            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }
        })
    }

    fun infoDone(status:Int){
        Api.infoStatus(object : XCallBack{
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result,InfoStatusModel::class.java)
                // 0 lets the switch go ahead; 1 and 3 prompt for skills and resident location and
                // open SkillsActivity; 2 prompts for the fee standard; any other value, or null,
                // does nothing.
                when(model.data?.valX){
                    0 -> switch(status)
                    1,3 -> {
                        ToastUtils.showShort("请先设置技能信息与常驻地点")
                        SkillsActivity.actionStart(context!!,true)
                    }
                    2 -> ToastUtils.showShort("请先到我的收费标准进行设置后接单")
                }
            }
            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }

        })
    }

    fun switch(status:Int){
        // The loading overlay is dismissed on both success and failure, so each request closes it
        // exactly once.
        showLoading()
        Api.switch(status,object : XCallBack{
            override fun success(result: String) {
                // Only a successful request recolors the buttons and relabels start, so a failure
                // keeps the previous look.
                switchBackground(status)
                if (status == 1){
                    tvStart.text  = "接单中"
                }else{
                    tvStart.text  = "开始接单"
                }
                ToastUtils.showShort("状态切换成功")
                dismissLoading()
            }
            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })
    }

    fun switchBackground(status:Int){
        // Only 0 counts as stopped; any other value, not just 1, grays start and highlights stop.
        if (status == 0){
            tvStart.setBackgroundResource(R.color.colorPrimaryDark)
            tvStop.setBackgroundResource(R.color.gray)
        }else{
            tvStart.setBackgroundResource(R.color.gray)
            tvStop.setBackgroundResource(R.color.colorPrimary)
        }
    }

    fun switchTab(index:Int){
        // Any index other than 0 styles the merchant tab as selected.
        if (index == 0){
            tvTask.setTextColor(ContextCompat.getColor(context!!,R.color.normal_text))
            tvMerchant.setTextColor(ContextCompat.getColor(context!!,R.color.hint_text))
            ivLabel1.visibility = View.VISIBLE
            ivLabel2.visibility = View.INVISIBLE
        }else{
            tvMerchant.setTextColor(ContextCompat.getColor(context!!,R.color.normal_text))
            tvTask.setTextColor(ContextCompat.getColor(context!!,R.color.hint_text))
            ivLabel2.visibility = View.VISIBLE
            ivLabel1.visibility = View.INVISIBLE
        }
        // The merchant page's isFirst is checked before the task page's, whatever index was
        // passed. For example, selecting tab 0 while the merchant page still has isFirst set
        // refreshes the merchant page, and at most one page is refreshed per call.
        if (mMerchantFragment!!.isFirst){
            srlRefresh.autoRefresh()
            mMerchantFragment!!.refresh(this)
        }else{
            if (mTaskFragment!!.isFirst){
                srlRefresh.autoRefresh()
                mTaskFragment!!.refresh(this)
            }
        }
    }

    fun finishRefresh(){
        // null once the view is gone, when a page's answer comes after the user left
        srlRefresh?.finishRefresh()
    }

    fun taskCount(){
        Api.taskCount(object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result,TaskCountModel::class.java)
                // A count of "0", or none, hides the badge as a failure does.
                if (model.data?.aliveCount != null && model.data?.aliveCount != "0"){
                    tvTaskCount.visibility = View.VISIBLE
                    tvTaskCount.text = model.data?.aliveCount
                } else {
                    tvTaskCount.visibility = View.INVISIBLE
                }
            }

            override fun fail(reason: String?) {
                tvTaskCount.visibility = View.INVISIBLE
            }

        })
    }

    override fun enterCountCallback(data: String) {
        tvEnter.text = data
    }

    override fun adConfigCallback(data: List<AdConfigModelData>) {
        // As with the image banner, ad items are appended rather than replaced.
        mAdvBannerList.addAll(data)
        xbAdv.setBannerData(R.layout.item_adv_banner,mAdvBannerList)
        xbAdv.loadImage(AdvBannerAdapter())
    }

    // Runs on both hiding and showing, so the badge is fetched again each time the fragment's
    // visibility changes.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        taskCount()
    }


}
