/*
 * Shows a two-tab task search screen. Each tab is a FindTaskListFragment built with its tab index,
 * held in a ViewPager and bound to a tab strip whose titles come from mIndicatorArr. checkRealName
 * is called once the pager is set up.
 */
package com.welrira.platform.ui.core.ui.main.master

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.LazyFragment
import com.welrira.platform.base.adapter.TabPagerAdapter
import com.welrira.platform.ui.core.ui.main.master.fragment.FindTaskListFragment
import kotlinx.android.synthetic.main.activity_tab_viewpager.*

class FindTaskActivity : BaseActivity() {
    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, FindTaskActivity::class.java))
        }
    }

    override fun contentLayoutID(): Int = R.layout.activity_tab_viewpager

    override fun getIntentData(extras: Bundle?) {}

    //tab数据
    val mIndicatorArr = arrayOf("广告工程", "装修工程")
    //tab对应fragment
    val mFragmentList = arrayListOf<LazyFragment>()

    override fun initUI() {
        bindTitle("我要找任务")

        mFragmentList.add(FindTaskListFragment.newInstance(0))
        mFragmentList.add(FindTaskListFragment.newInstance(1))
        //绑定tab
        vpPager.adapter = TabPagerAdapter(supportFragmentManager, mFragmentList)
        //查找任务所有的tab都keep
        vpPager.offscreenPageLimit = mIndicatorArr.size
        stlSwitch.setViewPager(vpPager, mIndicatorArr)

        checkRealName()
    }

    override fun initCallback() {

    }

}
