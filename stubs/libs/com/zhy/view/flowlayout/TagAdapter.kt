// Stand-in for the zhy flow layout library's TagAdapter (com.zhy.view.flowlayout), written from
// the app's calls: hands the TagFlowLayout one view per item of the caller's list (read live, so
// change the list, then call notifyDataChanged) and the positions to show selected.
//
// The app's adapters override getView with the item either nullable or not; both forms are
// declared, the nullable one under its own JVM name, and the layout always calls the nullable one,
// which hands on to the other unless overridden.
package com.zhy.view.flowlayout

import android.view.View

abstract class TagAdapter<T>(private val datas: List<T>) {
    internal var flowLayout: TagFlowLayout? = null
    internal val preselected = HashSet<Int>()

    fun getCount(): Int = datas.size

    fun getItem(position: Int): T = datas[position]

    open fun getView(parent: FlowLayout?, position: Int, t: T): View =
        throw UnsupportedOperationException("TagAdapter.getView is not overridden")

    @Suppress("INAPPLICABLE_JVM_NAME", "UNCHECKED_CAST")
    @JvmName("getViewOfNullable")
    open fun getView(parent: FlowLayout?, position: Int, t: T?): View = getView(parent, position, t as T)

    /** Rebuilds the tags; the selection goes back to the one setSelectedList gave. */
    fun notifyDataChanged() {
        flowLayout?.changeAdapter()
    }

    /** Positions outside the list are ignored. */
    fun setSelectedList(set: Set<Int>) {
        preselected.clear()
        preselected.addAll(set)
        notifyDataChanged()
    }
}
