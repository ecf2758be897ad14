package com.welrira.platform.ui.core.ui

import android.view.View
import com.welrira.platform.ui.common.ui.BearMallActivity
import com.welrira.platform.ui.common.ui.MyTaskActivity
import com.welrira.platform.ui.common.ui.SearchActivity
import com.welrira.platform.ui.common.ui.ShareActivity
import com.welrira.platform.ui.core.ui.main.master.FindTaskActivity
import com.welrira.platform.ui.core.ui.main.master.MaterialMallActivity
import com.welrira.platform.ui.core.ui.main.master.WorkerActivity

/*
 * The tiles of the master home page (fragment_main_master). Each opens its screen from the
 * clicked view's context.
 */
// 搜索
object SearchClickListener : View.OnClickListener {
    override fun onClick(v: View) = SearchActivity.actionStart(v.context)
}

// 我的订单
object MyTaskClickListener : View.OnClickListener {
    override fun onClick(v: View) = MyTaskActivity.actionStart(v.context)
}

// 找任务
object FindTaskClickListener : View.OnClickListener {
    override fun onClick(v: View) = FindTaskActivity.actionStart(v.context)
}

// 附近工友
object NearWorkerClickListener : View.OnClickListener {
    override fun onClick(v: View) = WorkerActivity.actionStart(v.context)
}

// 广告公司: its entry in MaterialMallActivity's list
object AdCompanyClickListener : View.OnClickListener {
    override fun onClick(v: View) = MaterialMallActivity.actionStart(v.context, 12)
}

// 装修公司: its entry in MaterialMallActivity's list
object DecorationCompanyClickListener : View.OnClickListener {
    override fun onClick(v: View) = MaterialMallActivity.actionStart(v.context, 13)
}

// 商城
object BearMallClickListener : View.OnClickListener {
    override fun onClick(v: View) = BearMallActivity.actionStart(v.context)
}

// 材料商城
object MallClickListener : View.OnClickListener {
    override fun onClick(v: View) = MaterialMallActivity.actionStart(v.context, 0)
}

// 推荐好友
object ShareClickListener : View.OnClickListener {
    override fun onClick(v: View) = ShareActivity.actionStart(v.context)
}
