/*
 * Loads the current user's released tasks page by page and shows them in fvFeeds through
 * SelectReleaseAdapter, which also receives the master id taken from the intent. Pull-to-refresh
 * resets the page to 1 and replaces the list, while load-more moves to the next page and appends
 * to it. The adapter holds the same mMyReleaseList instance, so the list is changed in place and
 * then the adapter is notified. The add button opens EditReleaseActivity with the same master id,
 * and a RefreshMyReleaseFeeds event closes this screen.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.MyReleaseModel
import com.welrira.platform.model.MyReleaseModelItem
import com.welrira.platform.ui.common.ui.adapter.SelectReleaseAdapter
import com.welrira.platform.ui.core.ui.main.demand.EditReleaseActivity
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import kotlinx.android.synthetic.main.activity_select_release.*

class SelectReleaseActivity : BaseActivity() {

    companion object {
        const val KEY_MASTER_ID = "KEY_MASTER_ID"

        fun actionStart(context: Context, masterId: String) {
            context.run {
                startActivity(Intent(this, SelectReleaseActivity::class.java).apply {
                    putExtra(KEY_MASTER_ID, masterId)
                })
            }
        }
    }

    override fun contentLayoutID() = R.layout.activity_select_release

    override fun getIntentData(extras: Bundle?) {
        // Throws if the extras or the master id are missing, and the value must already be set
        // when initUI builds the adapter with it.
        mMasterId = extras?.getString(KEY_MASTER_ID)!!
    }

    var mMasterId: String = ""
    // The adapter keeps this same instance, so it is cleared and refilled but never reassigned.
    var mMyReleaseList: ArrayList<MyReleaseModelItem> = ArrayList()
    var mMyReleaseAdapter: SelectReleaseAdapter? = null
    // Page index starting at 1; two load-mores after a refresh bring it to 3.
    var mCurrent: Int = 1

    override fun initUI() {
        bindTitle("选择任务发送邀请")
        mMyReleaseAdapter = SelectReleaseAdapter(this, mMasterId, mMyReleaseList)
        fvFeeds.setAdapter(mMyReleaseAdapter)
    }

    override fun initCallback() {
        srlRefresh.apply {
            setOnRefreshListener {
                mCurrent = 1
                getFeeds(true)
            }
            setOnLoadMoreListener {
                ++mCurrent
                getFeeds(false)
            }
            // Starts the first load through the refresh listener set above, so it has to come
            // after that listener is registered.
            autoRefresh()
        }

        tvAdd.setOnClickListener {
            EditReleaseActivity.actionStart(it.context, 2, null, mMasterId)
        }
    }

    /**
     * 我发布的任务列表
     */
    fun getFeeds(refresh: Boolean) {
        // Requests page mCurrent, and refresh decides whether the response replaces the list or
        // extends it.
        Api.releaseFeeds(mCurrent, 1, object : XCallBack {
            override fun success(result: String) {
                GsonUtils.fromJson(result, MyReleaseModel::class.java).run {
                    if (refresh)
                        // The list is cleared only once a response has parsed, so a failed refresh
                        // leaves the old items on screen.
                        mMyReleaseList.clear()
                    mMyReleaseList.addAll(data.list)
                    mMyReleaseAdapter?.notifyDataSetChanged()
                    fvFeeds.emptyData(mMyReleaseList.size, "空空如也")
                    // Both states are closed because this callback serves refresh and load-more
                    // alike.
                    srlRefresh.finishRefresh().finishLoadMore()
                }
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1
                ToastUtils.showShort(reason)
                // reason must not be null here, because it is asserted non-null for the
                // empty-state text.
                fvFeeds.emptyData(mMyReleaseList.size, reason!!)
                srlRefresh.finishRefresh().finishLoadMore()
            }
        })
    }

    /**
     * 接收邀请任务发布信息
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        // Any RefreshMyReleaseFeeds event closes this screen.
        when (event) {
            is EventUtil.RefreshMyReleaseFeeds -> finish()
        }
    }
}
