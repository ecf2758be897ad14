/*
 * Shows search results for the word passed in the KEY_WORD extra. Global.role decides both the
 * list type and how the server reply is parsed: role 1 uses master items, role 2 uses task items.
 * Setting up the refresh listener also starts one refresh right away, which calls Api.search. On
 * success the reply replaces the list and the adapter is notified. Both success and failure end
 * the refresh indicator. Tapping the search text just closes this screen, while Cancel also posts
 * an event that closes SearchActivity.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.FindMasterModel
import com.welrira.platform.model.FindMasterModelItem
import com.welrira.platform.model.TaskFeedsModel
import com.welrira.platform.model.TaskFeedsModelItem
import com.welrira.platform.ui.common.ui.adapter.MasterListAdapter
import com.welrira.platform.ui.common.ui.adapter.TaskListAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : BaseActivity() {
    companion object {
        const val KEY_WORD = "KEY_WORD"
        fun actionStart(context: Context, word: String) {
            context.startActivity(Intent(context, SearchResultActivity::class.java).apply {
                putExtra(KEY_WORD, word)
            })
        }
    }

    override fun getIntentData(extras: Bundle?) {
        // A missing word throws here. mWord is later read by initUI and by every search request.
        mWord = extras?.getString(KEY_WORD) ?: throw NullPointerException()
    }

    override fun initUI() {
        bindTitle("搜索结果")
        tvSearch.text = mWord
        // Results come from a single request with no paging, so only pull-to-refresh is enabled.
        srlRefresh.setEnableLoadMore(false)
        // Any role other than 1 or 2 gets no adapter, and the refresh handler then parses nothing.
        when (Global.role) {
            1 -> {
                mMasterAdapter = MasterListAdapter(this, 0, mMasterList)
                fvFeeds.setAdapter(mMasterAdapter)
            }
            2 -> {
                mTaskAdapter = TaskListAdapter(this, mTaskList)
                fvFeeds.setAdapter(mTaskAdapter)
            }
        }
    }

    override fun initCallback() {
        // The autoRefresh call chained at the end of this listener runs the first search as soon
        // as the screen opens.
        srlRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                Api.search(mWord,object : XCallBack{
                    override fun success(result: String) {
                        // The parse model must match the adapter chosen in initUI for the same
                        // role. Each success clears the old items first, so a refresh replaces the
                        // results instead of adding to them.
                        when (Global.role) {
                            1 -> {
                                mMasterList.clear()
                                mMasterList.addAll(GsonUtils.fromJson(result, FindMasterModel::class.java).data.list)
                                mMasterAdapter?.notifyDataSetChanged()
                                // Hands fvFeeds the item count and the no-results text.
                                fvFeeds.emptyData(mMasterList.size, "抱歉，没有发现相关内容")
                            }
                            2 -> {
                                mTaskList.clear()
                                mTaskList.addAll(GsonUtils.fromJson(result, TaskFeedsModel::class.java).data.list)

                                mTaskAdapter?.notifyDataSetChanged()
                                fvFeeds.emptyData(mTaskList.size, "抱歉，没有发现相关内容")
                            }
                        }
                        srlRefresh.finishRefresh()
                    }

                    // On failure the reason is shown and the earlier results stay in place.
                    override fun fail(reason: String?) {
                        ToastUtils.showShort(reason)
                        srlRefresh.finishRefresh()
                    }

                })
            }

        }).autoRefresh()

        tvSearch.setOnClickListener {
            finish()
        }
        // Posting after finish lets SearchActivity receive CancelSearchActivity and close, so both
        // screens are left.
        tvCancel.setOnClickListener {
            finish()
            EventUtil.post(EventUtil.CancelSearchActivity())
        }
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_search_result
    }

    internal var mMasterAdapter: MasterListAdapter? = null
    var mTaskAdapter: TaskListAdapter? = null

    var mWord = ""

    var mMasterList = arrayListOf<FindMasterModelItem>()
    var mTaskList = arrayListOf<TaskFeedsModelItem>()
}
