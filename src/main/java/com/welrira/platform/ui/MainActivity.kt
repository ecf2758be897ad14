/*
 * Hosts the four bottom tabs of the home screen: a home page chosen by role, then study, messages
 * and mine. Each tab is a LazyFragment kept in mFragmentList at the same index as its title and
 * tab entity. initUI fills these lists and shows tab 0. initCallback routes tab taps to switchTab
 * and sends startup requests: one stores the release-type dictionary, one registers the push id
 * and one writes the device location into Global. onResume fetches the unread count again and
 * shows it as the badge on tab 2 each time the screen returns.
 */
package com.welrira.platform.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.LazyFragment
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.StringModel
import com.welrira.platform.model.TabEntity
import com.welrira.platform.ui.core.ui.DemandMainFragment
import com.welrira.platform.ui.core.ui.MasterMainFragment
import com.welrira.platform.ui.core.ui.StudyFragment
import com.welrira.platform.ui.core.ui.message.MessageFragment
import com.welrira.platform.ui.core.ui.user.MineFragment
import com.welrira.platform.util.Api
import com.welrira.platform.util.GaoDeUtil
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 主页：首页（按身份）、学习、消息、我的
 */
class MainActivity : BaseActivity() {

    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    // mTitles, ctlMain's tab positions and mFragmentList share one index, so a new tab must go in
    // at the same position in all three.
    val mTitles = arrayOf("首页", "学习", "消息", "我的")
    val mTabEntityList = ArrayList<CustomTabEntity>()
    var mFragmentList: ArrayList<LazyFragment> = arrayListOf()

    override fun contentLayoutID() = R.layout.activity_main

    override fun getIntentData(extras: Bundle?) = Unit

    override fun initUI() {
        SetHideLeftClick()
        // The home tab follows the role: masters find tasks, clients find masters.
        mFragmentList.add(if (Global.role == 2) MasterMainFragment() else DemandMainFragment())
        mFragmentList.add(StudyFragment())
        mFragmentList.add(MessageFragment())
        mFragmentList.add(MineFragment())
        mTabEntityList.add(TabEntity(mTitles[0], R.drawable.shape_tab_home))
        mTabEntityList.add(TabEntity(mTitles[1], R.drawable.shape_tab_study))
        mTabEntityList.add(TabEntity(mTitles[2], R.drawable.shape_tab_message))
        mTabEntityList.add(TabEntity(mTitles[3], R.drawable.shape_tab_mine))
        ctlMain.setTabData(mTabEntityList)
        switchTab(0)
    }

    override fun initCallback() {
        ctlMain.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchTab(position)
            }

            override fun onTabReselect(position: Int) {}
        })
        // 发布类型字典，DicUtil.Release 读取
        Api.releaseType(object : XCallBack {
            override fun success(result: String) {
                // Failures are ignored, so RELEASE_TYPE keeps whatever was stored before, or stays
                // unset.
                SPUtils.getInstance().put("RELEASE_TYPE", result)
            }

            override fun fail(reason: String?) {}
        })
        // 极光推送注册ID
        Api.setJPushId(JPushInterface.getRegistrationID(this), object : XCallBack {
            // Both outcomes are ignored and the registration is not retried here.
            override fun success(result: String) {}
            override fun fail(reason: String?) {}
        })
        // 定位一次，距离计算读取 Global.lng/lat
        GaoDeUtil.startLocation(true, object : GaoDeUtil.LocationCallBack {
            override fun onSuccess(location: AMapLocation, code: Int, lng: Double, lat: Double) {
                // Only a successful fix writes Global.lng/lat; onFail leaves them as they were.
                Global.lng = lng
                Global.lat = lat
            }

            override fun onFail(code: Int, message: String) {}
        })
        getNewbieGuide()
    }

    /**
     * A tab's fragment is added the first time it is chosen (so it loads then) and only shown or
     * hidden afterwards.
     */
    fun switchTab(index: Int) {
        bindTitle(mTitles[index])
        val transaction = supportFragmentManager.beginTransaction()
        // Every added fragment is hidden first, so only the chosen one stays visible; e.g. going
        // from tab 0 to tab 2 for the first time hides tab 0 and adds tab 2 into flMain.
        for (fragment in mFragmentList) {
            if (fragment.isAdded) transaction.hide(fragment)
        }
        if (mFragmentList[index].isAdded) transaction.show(mFragmentList[index])
        else transaction.add(R.id.flMain, mFragmentList[index])
        // commitAllowingStateLoss lets a switch go through after the state is saved, where commit
        // would throw, at the cost of the change being dropped if the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        messageCount()
    }

    /**
     * The unread count of personal messages as the badge of the message tab.
     */
    fun messageCount() {
        Api.messageCount(object : XCallBack {
            override fun success(result: String) {
                // A data string that is not a number counts as 0. For example, "5" shows 5 on tab
                // 2, while "abc" hides the badge.
                val count = GsonUtils.fromJson(result, StringModel::class.java).data.toIntOrNull() ?: 0
                if (count > 0) ctlMain.showMsg(2, count) else ctlMain.hideMsg(2)
            }

            override fun fail(reason: String?) {}
        })
    }
}
