/*
 * Wraps a grid RecyclerView and an error panel, both inflated from one layout, inside a
 * RelativeLayout. Each constructor runs initUI, which inflates the layout and looks up the panel,
 * its message and icon, and the list, but attaches nothing. setManagerCount must come first: it
 * installs a non-scrolling grid manager and adds the layout to this view. setAdapter and the
 * setError methods then go through emptyData, which switches between the list and the error panel
 * by item count.
 */
package com.welrira.platform.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter

class WGridFeedsView : RelativeLayout {
    internal var mContext: Context? = null
    internal var mView: View? = null
    internal var tvError: TextView? = null
    internal var ivError: ImageView? = null
    /**
     * Callers can read it to configure the list directly, but only initUI assigns it.
     */
    var feedView: RecyclerView? = null
        private set
    internal var llError: LinearLayout? = null

    constructor(context: Context) : super(context) {
        initUI(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initUI(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initUI(context)
    }

    private fun initUI(context: Context) {
        mContext = context
        // Inflated with no parent, so it stays detached and invisible until setManagerCount adds
        // it.
        mView = View.inflate(mContext, R.layout.widget_wrap_height_grid_feeds_view, null)
        llError = mView?.findViewById(R.id.llError)
        tvError = mView?.findViewById(R.id.tvError)
        ivError = mView?.findViewById(R.id.ivError)
        feedView = mView?.findViewById(R.id.rvFeed)
    }

    /**
     * The count is the number of grid columns, so 3 lays items out three per row. It returns the
     * list so the caller can keep configuring it.
     */
    fun setManagerCount(count: Int): RecyclerView {
        // Grid that never scrolls by itself, so it can sit inside a scrolling parent
        val manager = object : GridLayoutManager(mContext, count) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        feedView!!.layoutManager = manager
        addView(mView)
        return feedView!!
    }

    fun setAdapter(adapter: BaseRecyclerAdapter<*>?) {
        if (feedView != null){
            feedView!!.adapter = adapter
        }
        // An adapter with no items shows the error panel with the loading message, so the panel
        // also serves as a placeholder until data arrives.
        emptyData(adapter?.data!!.size, "加载中...")
    }

    fun setError() {
        emptyData(0, "加载失败，请刷新重试")
    }

    fun setError(error: String) {
        emptyData(0, error)
    }

    /**
     * A zero size shows the error panel, with this message, and hides the list; any other size
     * does the reverse.
     */
    fun emptyData(size: Int, error: String) {
        if (size == 0) {
            if (llError!!.visibility == View.GONE) {
                llError!!.visibility = View.VISIBLE
                feedView!!.visibility = View.GONE
            }
            // The text is replaced on every zero-size call, even when the panel was already
            // showing.
            tvError!!.text = error
        } else {
            if (feedView!!.visibility == View.GONE) {
                llError!!.visibility = View.GONE
                feedView!!.visibility = View.VISIBLE
            }
        }
    }
}
