// Stand-in for the zhy flow layout library's TagFlowLayout (com.zhy.view.flowlayout), written
// from the app's calls: a FlowLayout of the adapter's tags in which a tap toggles a tag's
// selection (any number may be selected) and then tells the tag click listener. A selected tag
// view has isSelected = true, so its background selector uses android:state_selected.
package com.zhy.view.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View

class TagFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FlowLayout(context, attrs, defStyle) {

    fun interface OnTagClickListener {
        fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean
    }

    private val selected = LinkedHashSet<Int>()
    private var onTagClickListener: OnTagClickListener? = null

    var adapter: TagAdapter<*>? = null
        set(value) {
            field?.flowLayout = null
            field = value
            value?.flowLayout = this
            changeAdapter()
        }

    /** Positions of the selected tags, in the order they were selected. */
    val selectedList: Set<Int>
        get() = LinkedHashSet(selected)

    fun setOnTagClickListener(listener: OnTagClickListener) {
        onTagClickListener = listener
    }

    internal fun changeAdapter() {
        removeAllViews()
        selected.clear()
        val adapter = adapter ?: return
        for (position in 0 until adapter.getCount()) {
            val view = adapter.viewAt(position)
            if (position in adapter.preselected) selected.add(position)
            view.isSelected = position in selected
            view.setOnClickListener {
                if (!selected.remove(position)) selected.add(position)
                view.isSelected = position in selected
                onTagClickListener?.onTagClick(view, position, this)
            }
            addView(view)
        }
    }

    private fun <T> TagAdapter<T>.viewAt(position: Int): View = getView(this@TagFlowLayout, position, getItem(position) as T?)
}
