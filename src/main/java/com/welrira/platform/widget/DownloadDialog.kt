/*
 * Shows download progress in a BaseDialog inflated from dialog_download. success and fail switch
 * the same views to a final state. Both depend on initUI having bound the views; before that, the
 * calls on the null fields do nothing.
 */
package com.welrira.platform.widget

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.BaseDialog

class DownloadDialog(var mContext: Context) : BaseDialog(mContext, false, false) {

    internal var tvHint: TextView? = null
    internal var pbLoading: ProgressBar? = null
    internal var tvLoading: TextView? = null
    internal var tvSuccess: TextView? = null

    override fun getLayoutID(): Int {
        return R.layout.dialog_download
    }

    override fun initUI(view: View) {
        tvHint = view.findViewById(R.id.tvHint)
        pbLoading = view.findViewById(R.id.pbLoading)
        tvLoading = view.findViewById(R.id.tvLoading)
        tvSuccess = view.findViewById(R.id.tvSuccess)
    }

    /**
     * Hides only the progress bar. tvLoading stays visible with a completed text, and tvSuccess
     * gets a rounded background.
     */
    fun success() {
        tvHint?.text = "下载完成"
        pbLoading?.visibility = View.GONE
        tvLoading?.text = "已完成"
        tvSuccess?.text = "完成"
        tvSuccess?.setBackgroundResource(R.drawable.shape_colorprimarydark_radius_6dp)
    }

    /**
     * Hides both the progress bar and tvLoading, and relabels tvSuccess. Its background stays as
     * the layout sets it.
     */
    fun fail() {
        tvHint?.text = "下载失败，请重试"
        pbLoading?.visibility = View.GONE
        tvLoading?.visibility = View.GONE
        tvSuccess?.text = "关闭"
    }
}
