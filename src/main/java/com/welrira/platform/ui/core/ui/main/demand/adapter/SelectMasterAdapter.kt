/*
 * Shows one checkbox per profession type and keeps each checked state in mCheckBoxMap by position,
 * all starting unchecked. When a box changes, the map is updated and an optional OnItemCheck
 * listener receives that profession and its new state.
 */
package com.welrira.platform.ui.core.ui.main.demand.adapter

import android.content.Context
import android.widget.CheckBox
import android.widget.CompoundButton
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.model.PerfessionTypeModelData

class SelectMasterAdapter(var mContext: Context, var mData: List<PerfessionTypeModelData>) :
    BaseRecyclerAdapter<PerfessionTypeModelData>(
        mContext,
        mData,
        R.layout.item_select_master
    ) {

    /**
     * An entry is made for each index of mData when the adapter is built, and convert reads it
     * with !!, so a position added later has no entry.
     */
    val mCheckBoxMap = HashMap<Int, Boolean>()
    private var onItemCheck: OnItemCheck? = null

    init {
        for (index in mData.indices) {
            mCheckBoxMap[index] = false
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, position: Int, data: PerfessionTypeModelData) {
        val cbType = holder.getView<CheckBox>(R.id.cbType)
        cbType?.text = data.name

        // The old listener is cleared before isChecked is set. Otherwise, restoring the state on a
        // reused view would fire the listener of the position it showed before and overwrite that
        // position's map entry.
        cbType?.setOnCheckedChangeListener(null)
        cbType?.isChecked = mCheckBoxMap[position]!!
        cbType?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                mCheckBoxMap[position] = isChecked
                // Without a listener only the map is updated. data may be null per the interface,
                // but here it is always the item at this position.
                onItemCheck?.itemCheck(mData[position], isChecked)
            }

        })

    }

    fun setOnItemCheckListener(listener: OnItemCheck) {
        this.onItemCheck = listener
    }

    interface OnItemCheck {
        fun itemCheck(data: PerfessionTypeModelData?, isChecked: Boolean)
    }

}
