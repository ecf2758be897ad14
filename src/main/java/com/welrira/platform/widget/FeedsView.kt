/*
 * Wraps a vertical RecyclerView and an error panel, both inflated from widget_feeds_view, and
 * shows one or the other depending on an item count. setAdapter installs the adapter and shows the
 * loading text when its data is empty. setError and emptyData show the panel with a given message.
 * The list is exposed through feedView so callers can reach it directly.
 */
package com.welrira.platform.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter

class FeedsView : RelativeLayout {
    private var mContext: Context? = null
    private var llError: LinearLayout? = null
    private var tvError: TextView? = null
    private var ivError: ImageView? = null
    var feedView: RecyclerView? = null
        private set

    constructor(context: Context) : super(context) {
        initUI(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initUI(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initUI(context)
    }

    private fun initUI(context: Context) {
        mContext = context
        // The inflated layout is attached at once, so the view is usable straight after
        // construction.
        val mView = View.inflate(this.mContext, R.layout.widget_feeds_view, null)
        llError = mView.findViewById(R.id.llError)
        tvError = mView.findViewById(R.id.tvError)
        ivError = mView.findViewById(R.id.ivError)
        feedView = mView.findViewById(R.id.rvFeed)
        val manager = LinearLayoutManager(this.mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        feedView!!.layoutManager = manager
        addView(mView)
    }

    /**
     * Needs a non-null adapter whose data is non-null; otherwise the !! throws a
     * NullPointerException.
     */
    fun setAdapter(adapter: BaseRecyclerAdapter<*>?) {
        feedView?.adapter = adapter
        emptyData(adapter?.data?.size!!, "加载中...")
    }

    fun setError() {
        emptyData(0, "加载失败，请刷新重试")
    }

    fun setError(error: String) {
        emptyData(0, error)
    }

    /**
     * A size of 0 shows the panel and hides the list, and any other size does the reverse. The
     * swap runs only when the current visibility differs, but on size 0 the text is always
     * updated. The icon appears for any message except the loading text, so setError() shows it
     * and an empty adapter does not.
     */
    fun emptyData(size: Int, error: String) {
        if (size == 0) {
            if (llError!!.visibility == View.GONE) {
                llError!!.visibility = View.VISIBLE
                feedView!!.visibility = View.GONE
            }
            if (error != "加载中...") {
                ivError!!.visibility = View.VISIBLE
            }
            tvError!!.text = error
        } else {
            if (feedView!!.visibility == View.GONE) {
                llError!!.visibility = View.GONE
                // The icon is hidden again so that the next loading state starts without it.
                ivError!!.visibility = View.GONE
                feedView!!.visibility = View.VISIBLE
            }
        }
    }
}
