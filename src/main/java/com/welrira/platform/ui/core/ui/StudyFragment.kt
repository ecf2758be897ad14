/*
 * Shows a study feed that Api.studyFeeds returns in a single request with no page arguments.
 * Load-more is switched off, so pull-to-refresh is the only trigger. Chaining autoRefresh() onto
 * the listener setup starts the first load. Each success parses the JSON into StudyFeedsModel,
 * replaces mStudyList and notifies the adapter. Both the success and failure paths end the refresh
 * indicator.
 */
package com.welrira.platform.ui.core.ui

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.LazyFragment
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.StudyFeedsModel
import com.welrira.platform.model.StudyFeedsModelData
import com.welrira.platform.ui.core.ui.study.StudyAdapter
import com.welrira.platform.util.Api
import kotlinx.android.synthetic.main.fragment_study.*

class StudyFragment : LazyFragment() {
    override fun contentLayoutID(): Int {
        return R.layout.fragment_study
    }

    override fun getActionData(arguments: Bundle?) {

    }

    override fun initUI(savedInstanceState: Bundle?, view: View?, isload: Boolean) {
        // The feed arrives in one piece, so there is no next page to load.
        srlRefresh.setEnableLoadMore(false)
        mStudyAdapter = StudyAdapter(context!!, mStudyList)
        fvStudy.setAdapter(mStudyAdapter!!)
    }

    override fun initCallback() {
        // Runs only after initUI(), which has created the adapter the callback notifies.
        srlRefresh.setOnRefreshListener { mCurrent = 1;getFeeds(true) }.autoRefresh()
    }

    fun getFeeds(refresh: Boolean) {
        Api.studyFeeds(object : XCallBack {
            override fun success(result: String) {
                val data = GsonUtils.fromJson(result, StudyFeedsModel::class.java)
                if (refresh) mStudyList.clear()
                // data!! throws if the parsed response has no data field.
                mStudyList.addAll(data.data!!)
                mStudyAdapter?.notifyDataSetChanged()
                fvStudy?.emptyData(mStudyList.size, "空空如也")
                // Both indicators are finished because either one may have started the request.
                // The views are gone (null) when the fragment's view was destroyed meanwhile.
                srlRefresh?.finishRefresh()?.finishLoadMore()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                // reason!! throws when the failure carries no message.
                fvStudy?.emptyData(mStudyList.size, reason!!)
                srlRefresh?.finishRefresh()?.finishLoadMore()
            }
        })
    }

    internal var mStudyAdapter: StudyAdapter? = null
    var mStudyList = ArrayList<StudyFeedsModelData>()

    // Reset to 1 on each refresh.
    var mCurrent = 1
}
