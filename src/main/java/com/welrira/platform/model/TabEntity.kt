package com.welrira.platform.model

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * A CommonTabLayout tab: one title, the same icon selected and unselected.
 */
class TabEntity(var title: String, var icon: Int) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = icon

    override fun getTabUnselectedIcon(): Int = icon
}
