/*
 * Supplies the default pull-to-refresh header for SmartRefreshLayout. It is a Material-style
 * spinner in the primary dark color, and each call builds a new instance.
 */
package com.welrira.platform

import android.content.Context
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator

/**
 * 刷新头部：谷歌球样式
 */
object MaterialHeaderCreator : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        return MaterialHeader(context).setColorSchemeColors(context.resources.getColor(R.color.colorPrimaryDark))
    }
}
