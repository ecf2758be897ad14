/*
 * Hosts a horizontally scrolling RecyclerView beside an error panel and shows exactly one of them,
 * depending on how many items the adapter holds. Construction inflates the layout and fixes the
 * scroll direction, then setAdapter attaches the data and hands its size to emptyData. emptyData
 * owns the visibility switch between the list and the error panel.
 */
package com.welrira.platform.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter

class HorizontalFeedView : RelativeLayout {
    /**
     * Bound once in initUI from the inflated layout; the !! uses in later methods rely on that.
     */
    private var feedView: RecyclerView? = null
    private var mContext: Context? = null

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
        val view = View.inflate(mContext, R.layout.widget_feeds_view, null)
        this.feedView = view.findViewById(R.id.rvFeed)
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        this.feedView!!.layoutManager = linearLayoutManager
        addView(view)
    }

    fun setAdapter(adapter: BaseRecyclerAdapter<*>?): HorizontalFeedView {
        this.feedView?.adapter = adapter
        // The adapter and its data list must both be non-null here, because the size is forced
        // with !!. An empty list shows the panel with this fixed text in place of the feed.
        emptyData((adapter?.data?.size)!!, "加载中...")
        return this
    }

    /**
     * Swaps panels only when the current state is wrong. For example, emptyData(0, msg) while the
     * error panel is already visible leaves the old error text in place. The text is written only
     * on the switch from list to panel.
     */
    fun emptyData(size: Int, error: String) {
        if (size == 0) {
            if (findViewById<LinearLayout>(R.id.llError)!!.visibility == GONE) {
                findViewById<LinearLayout>(R.id.llError)!!.visibility = VISIBLE
                feedView!!.visibility = GONE
                findViewById<TextView>(R.id.tvError)!!.text = error
            }
        } else {
            if (feedView!!.visibility == GONE) {
                findViewById<LinearLayout>(R.id.llError)!!.visibility = GONE
                feedView!!.visibility = VISIBLE
            }
        }
    }
}
