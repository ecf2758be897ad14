/*
 * Gives RecyclerView a single-layout adapter over a fixed list. Every row inflates layoutId
 * through BaseViewHolder.getViewHolder, and subclasses fill each row in convert with its position
 * and item. A listener set through setOnItemClickListener is reached from each row's click and
 * receives the bound position.
 */
package com.welrira.platform.base.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView通用adapter
 */
abstract class BaseRecyclerAdapter<T>(val context: Context, val data: List<T>, val layoutId: Int) : RecyclerView.Adapter<BaseViewHolder>() {
    private var onItemClick: OnItemClick? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = BaseViewHolder.getViewHolder(context, parent, layoutId)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        convert(holder, position, data[position])
        // The click listener is set again on every bind, so a listener registered after rows are
        // already shown still fires; with no listener set, a click does nothing.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (onItemClick != null) {
                    onItemClick!!.itemClick(position)
                }
            }
        })
    }

    /**
     * 填充数据
     *
     * @param holder
     */
    abstract fun convert(holder: BaseViewHolder, position: Int, data: T)

    override fun getItemCount(): Int = data.size

    fun setOnItemClickListener(listener: OnItemClick) {
        this.onItemClick = listener
    }

    interface OnItemClick {
        fun itemClick(position: Int)
    }

    interface ConmonItemType<T> {
        fun getLayoutId(itemtype: Int): Int
        fun getItemType(position: Int, bean: T): Int
    }
}
