/*
 * Shows a paged list of bill entries with a month header that follows scrolling. A pull-to-refresh
 * resets mCurrent to 1 and replaces the list, while load-more advances the page and appends to it.
 * Each response also replaces mTimeList with the month totals it carries. The scroll listener
 * takes the month of the first visible entry, looks it up in those totals, and shows expenditure
 * or income depending on Global.role. mOldDate remembers the last month seen, so the header is
 * rewritten only when that month changes.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.BillFeedsModel
import com.welrira.platform.model.BillFeedsModelItem
import com.welrira.platform.model.MonthStatistics
import com.welrira.platform.ui.common.ui.adapter.BillAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.TimeHandleUtil
import kotlinx.android.synthetic.main.activity_bill.*

class BillActivity : BaseActivity() {

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, BillActivity::class.java)
            context.startActivity(intent)
        }
    }

    // This is null until initUI creates it, which is why getFeeds notifies it through ?.
    var mBillAdapter: BillAdapter? = null
    // The adapter holds this same list instance, so it must be changed in place and never
    // reassigned.
    var mBillList = ArrayList<BillFeedsModelItem>()
    // Because it is cleared on every response, including load-more, this holds only the month
    // totals from the latest page.
    var mTimeList = ArrayList<MonthStatistics>()
    // This is a 1-based page number.
    var mCurrent = 1
    // This starts empty, so the first scroll always writes the month header.
    var mOldDate = ""

    override fun initUI() {
        bindTitle("收支明细")
        mBillAdapter = BillAdapter(this, mBillList)
        fvFeeds.setAdapter(mBillAdapter)
    }

    override fun initCallback() {
        srlRefresh.setOnRefreshListener {
            mCurrent = 1
            getFeeds(true)
        }.setOnLoadMoreListener {
            // The page is advanced before the request, and the fail callback takes it back.
            mCurrent++
            getFeeds(false)
        }.autoRefresh()

        fvFeeds.feedView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val position = layoutManager.findFirstVisibleItemPosition()
                    // This guards against -1 when no item is visible, and against a stale position
                    // after a refresh has cleared the list.
                    if (position < 0 || position >= mBillList.size) {
                        return
                    }
                    val month = TimeHandleUtil.getStringYM(mBillList[position].createdAt)
                    if (!month.equals(mOldDate)) {
                        tvMonth.text = "$month" + "月"
                        // A match needs date.time to equal the string from getStringYM exactly. If
                        // no entry matches, the month text changes but the amount keeps the
                        // previous month's value.
                        for (date in mTimeList) {
                            if (date.time == month) {
                                // amounts are stored in cents
                                if (Global.role == 1) {
                                    // Role 1 shows the expenditure total and every other role
                                    // shows income. Dividing by 100.0 gives a Double, so 12345
                                    // shows as 123.45.
                                    tvAmount.text = "总支出：" + date.expenditure / 100.0
                                } else {
                                    tvAmount.text = "总收入：" + date.income / 100.0
                                }
                            }
                        }
                    }
                    // This is rewritten on every scroll event, even when the month has not
                    // changed.
                    mOldDate = TimeHandleUtil.getStringYM(mBillList[position].createdAt)
                }

            }
        })
    }

    fun getFeeds(refresh: Boolean) {
        Api.billFeeds(mCurrent, object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, BillFeedsModel::class.java)
                mTimeList.clear()
                mTimeList.addAll(model.data.monthStatistics)
                if (refresh) {
                    mBillList.clear()
                }
                mBillList.addAll(model.data.list)
                mBillAdapter?.notifyDataSetChanged()
                // This gets the size of the whole accumulated list, not just the size of the page
                // that was added.
                fvFeeds.emptyData(mBillList.size, "空空如也")
                // Both finish calls run on every reply, so whichever action, refresh or load-more,
                // started the request is ended.
                srlRefresh.finishRefresh().finishLoadMore()
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1
                ToastUtils.showShort(reason)
                srlRefresh.finishRefresh().finishLoadMore()
            }


        })

    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_bill
    }

    override fun getIntentData(bundle: Bundle?) {

    }
}
