/*
 * Works like FeedsView but lays the items out in a grid whose column count is chosen by the
 * caller. The inflated layout is only attached in setManagerCount, so that method must run exactly
 * once before the view shows anything. A second call would add mView again while it already has a
 * parent, which Android rejects with IllegalStateException. setAdapter, setError and emptyData
 * toggle between the list and the error panel in the same way as FeedsView.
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

class GridFeedsView : RelativeLayout {

    internal var mContext: Context? = null
    internal var llError: LinearLayout? = null
    internal var tvError: TextView? = null
    internal var ivError: ImageView? = null
    internal var mView: View? = null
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
        mView = View.inflate(mContext, R.layout.widget_feeds_view, null)
        llError = mView?.findViewById(R.id.llError)
        tvError = mView?.findViewById(R.id.tvError)
        ivError = mView?.findViewById(R.id.ivError)
        feedView = mView?.findViewById(R.id.rvFeed)

    }

    /**
     * Returns this so the call can be chained with setAdapter.
     */
    fun setManagerCount(count: Int): GridFeedsView {
        val manager = GridLayoutManager(mContext, count)
        feedView!!.layoutManager = manager
        addView(mView)
        return this
    }

    fun setAdapter(adapter: BaseRecyclerAdapter<*>?) {
        feedView?.adapter = adapter
        // Needs a non-null adapter with non-null data, because of the !!.
        emptyData(adapter?.data?.size!!, "加载中")
    }

    fun setError() {
        emptyData(0, "加载失败，请刷新重试")
    }

    fun setError(error: String) {
        emptyData(0, error)
    }

    /**
     * The text changes only on the switch from list to panel, so a second message while the panel
     * is showing keeps the earlier text. The error icon is never made visible here.
     */
    fun emptyData(size: Int, error: String) {
        if (size == 0) {
            if (llError!!.visibility == View.GONE) {
                llError!!.visibility = View.VISIBLE
                feedView!!.visibility = View.GONE
                tvError!!.text = error
            }

        } else {
            if (feedView!!.visibility == View.GONE) {
                llError!!.visibility = View.GONE
                feedView!!.visibility = View.VISIBLE
            }
        }
    }
}
