package com.welrira.platform.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager通用adapter: one page per fragment of the list, in its order. Page titles are given to
 * the tab layout separately. Pages get setUserVisibleHint, which LazyFragment loads on.
 */
class TabPagerAdapter(fm: FragmentManager, val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
