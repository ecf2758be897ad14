/*
 * Shows the personal message feed page by page, together with the unread count of system notices.
 * A refresh resets mCurrent to 1, reloads the first page and reads the count again. A load-more
 * advances mCurrent and appends the next page. getFeeds clears mMessageList only on a refresh and
 * only once the new page has arrived, so the old rows stay visible while it loads.
 */
package com.welrira.platform.ui.core.ui.message

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.LazyFragment
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.MessageFeedsModel
import com.welrira.platform.model.MessageFeedsModelItem
import com.welrira.platform.model.StringModel
import com.welrira.platform.ui.core.ui.message.adapter.MessageAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import kotlinx.android.synthetic.main.fragment_message.*

/**
 * 消息：系统消息入口（未读数）与个人消息列表，下拉刷新、上拉加载
 */
class MessageFragment : LazyFragment() {

    var mMessageList: ArrayList<MessageFeedsModelItem> = ArrayList()
    internal var mMessageAdapter: MessageAdapter? = null
    // The number of the last requested page, starting at 1. It changes before each request and
    // steps back by one when a load-more fails.
    var mCurrent: Int = 1

    override fun contentLayoutID(): Int {
        return R.layout.fragment_message
    }

    override fun getActionData(arguments: Bundle?) {

    }

    override fun initUI(savedInstanceState: Bundle?, view: View?, isload: Boolean) {
        // The adapter's context is the activity, which MessageAdapter casts to BaseActivity.
        mMessageAdapter = MessageAdapter(context!!, mMessageList)
        fvFeeds.setAdapter(mMessageAdapter)
    }

    override fun initCallback() {
        llNotice.setOnClickListener { NoticeAcitivty.actionStart(it.context) }
        // Refresh and load-more share mCurrent. The autoRefresh at the end starts the first load
        // as soon as both listeners are set.
        srlRefresh.setOnRefreshListener {
            mCurrent = 1
            getFeeds(true)
            noticeCount()
        }.setOnLoadMoreListener {
            // After pages 1 and 2, load-more asks for page 3. If that fails, mCurrent returns to 2
            // and the next try asks for page 3 again.
            mCurrent += 1
            getFeeds(false)
        }.autoRefresh()
    }

    // refresh decides whether the page replaces the list or is appended to it.
    fun getFeeds(refresh: Boolean) {
        Api.messageFeeds(mCurrent, object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, MessageFeedsModel::class.java)
                if (refresh) {
                    mMessageList.clear()
                }
                mMessageList.addAll(model.data.list)
                mMessageAdapter?.notifyDataSetChanged()
                // The views are gone (null) when the fragment's view was destroyed meanwhile.
                fvFeeds?.emptyData(mMessageList.size, "暂无消息")
                // Both finish calls run on every outcome, so whichever of refresh or load-more was
                // active stops.
                srlRefresh?.finishRefresh()?.finishLoadMore()
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1
                ToastUtils.showShort(reason)
                fvFeeds?.emptyData(mMessageList.size, reason ?: "")
                srlRefresh?.finishRefresh()?.finishLoadMore()
            }
        })
    }

    /**
     * The unread system notices, shown on the notice row.
     */
    fun noticeCount() {
        Api.noticeCount(object : XCallBack {
            override fun success(result: String) {
                val count = GsonUtils.fromJson(result, StringModel::class.java).data
                tvNoticeCount.text = count
                // Text that is not a whole number counts as 0: "3" shows the badge, while "0"
                // hides it.
                tvNoticeCount.visibility = if ((count.toIntOrNull() ?: 0) > 0) View.VISIBLE else View.GONE
            }

            // A failed request leaves the badge as it was.
            override fun fail(reason: String?) {}
        })
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event) {
            // A message detail was closed: reload from page 1.
            is EventUtil.RefreshMessageFeeds -> srlRefresh.autoRefresh()
            // A notice detail was closed: it is read now.
            is EventUtil.RefreshSystemNoticeFeeds -> noticeCount()
        }
    }
}
