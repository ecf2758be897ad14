/*
 * Supplies the default load-more footer for SmartRefreshLayout. It is a ball-pulse animation
 * tinted with the primary dark color, and each call builds a new instance.
 */
package com.welrira.platform

import android.content.Context
import com.scwang.smart.refresh.footer.BallPulseFooter
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator

/**
 * 刷新底部：球脉冲样式
 */
object BallPulseFooterCreator : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        return BallPulseFooter(context).setAnimatingColor(context.resources.getColor(R.color.colorPrimaryDark))
    }
}
