/*
 * Wraps one inflated row view and caches its child views by id, so repeated binds do not search
 * the row again. getViewHolder inflates a layout into a new holder. getView looks up children and
 * caches them. setOnClickListener attaches a listener to a child and returns the holder, so calls
 * can be chained.
 */
package com.welrira.platform.base.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(val context: Context, private val mConvertView: View) : RecyclerView.ViewHolder(mConvertView) {
    /**
     * 存放View的集合（key = 控件的ID，value = 控件的引用）
     */
    private val mViews: SparseArray<View>

    /**
     * 获取控件的引用，如果存在不创建，如果不存在就创建
     *
     * @param viewId
     * @param <T>
     * @return
    </T> */
    fun <T : View?> getView(viewId: Int): T {
        // The first lookup of an id searches the row and stores the result, and later calls return
        // the stored view; the result is cast unchecked to whatever type the caller asks for.
        var view: View? = mViews.get(viewId)
        if (null == view) {
            view = mConvertView.findViewById(viewId)
            mViews.put(viewId, view)
        }
        return view as T
    }

    /**
     * 为指定控件设置点击事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    fun setOnClickListener(viewId: Int, listener: View.OnClickListener): BaseViewHolder {
        val view: View = getView(viewId)
        if (view != null) {
            view.setOnClickListener(listener)
        }
        return this
    }

    /**
     * Inflation passes the parent with attachToRoot false, so the layout's root parameters are
     * resolved against the RecyclerView while RecyclerView attaches the row itself.
     */
    companion object {
        /**
         * 获得viewholder对象实例a
         * @param context
         * @param parent
         * @param layoutId
         * @return
         */
        fun getViewHolder(context: Context, parent: ViewGroup, layoutId: Int): BaseViewHolder {

            //加载布局，并创建view对象
            var view = LayoutInflater.from(context).inflate(layoutId, parent, false)
            //创建ViewHolder对象
            return BaseViewHolder(context, view)
        }
    }

    /**
     * 初始化成员变量mViews
     */
    init {
        mViews = SparseArray<View>()
    }
}
