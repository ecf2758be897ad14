/*
 * Shows a grid of profession categories, each built from three parallel lists indexed by the same
 * position: a selected icon, a normal icon and a label. When isSelect is true, the cell at
 * mPosition shows its selected icon and the primary-dark text color, and every other visible cell
 * is drawn normally. A tap first moves the highlight to the tapped cell. It then looks up the
 * profession with the same name in DicUtil.ProfessionType. From MainActivity it opens
 * FindMasterActivity; from any other context it posts a FindMasterCategoryEvent.
 */
package com.welrira.platform.ui.core.ui.main.demand.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.core.ui.main.demand.FindMasterActivity
import com.welrira.platform.util.DicUtil
import com.welrira.platform.util.EventUtil

/**
 * mIconSelectData and mIconNormalData must be at least as long as mTextData, since every position
 * indexes all three lists. mPosition is the cell highlighted at first. With isSelect false, select
 * and unselect do nothing, so every cell keeps its normal icon and color.
 */
class FindMasterGirdAdapter(
    var mContext: Context,
    var isSelect: Boolean,
    var mPosition: Int,
    var mIconSelectData: MutableList<Int>,
    var mIconNormalData: MutableList<Int>,
    var mTextData: MutableList<String>
) : BaseRecyclerAdapter<String>(mContext, mTextData, R.layout.item_master_category) {

    /**
     * Position to the views that show it now; select and unselect only affect positions already
     * in these maps.
     */
    val mIvMap = HashMap<Int, ImageView>()
    val mTvMap = HashMap<Int, TextView>()

    override fun convert(holder: BaseViewHolder, position: Int, data: String) {
        val ivCategory = holder.getView<ImageView>(R.id.ivCategory)
        val tvCategory = holder.getView<TextView>(R.id.tvCategory)
        ivCategory?.setImageResource(mIconNormalData[position])
        tvCategory?.text = mTextData[position]
        // Keep the views bound to each position so their selection state can be changed later. A
        // recycled view first leaves the position it showed before, and shows whether its new
        // position is the selected one.
        mIvMap.values.remove(ivCategory)
        mTvMap.values.remove(tvCategory)
        // Both views must exist in item_master_category, because a null view throws here.
        mIvMap[position] = ivCategory!!
        mTvMap[position] = tvCategory!!
        if (position == mPosition) select(position) else unselect(position)

        setOnItemClickListener(object : OnItemClick {

            override fun itemClick(position: Int) {
                // Positions not in the view maps are skipped by unselect, so only cells currently
                // bound are redrawn.
                for (index in mIconNormalData.indices) {
                    unselect(index)
                }
                select(position)
                // Matching is by exact name. If no profession has this label, only the highlight
                // changes; if several share the name, each match fires.
                for (data in DicUtil.ProfessionType.list()) {
                    if (mTextData[position] == data.name) {
                        if (holder.context is MainActivity) {
                            FindMasterActivity.actionStart(holder.context, position, data)
                        } else {
                            EventUtil.post(EventUtil.FindMasterCategoryEvent(position, data))
                        }
                    }
                }
            }

        })

    }

    /**
     * Storing newPosition in mPosition lets later binds restore the highlight. For example, after
     * a tap on cell 2, rebinding cell 2 shows mIconSelectData[2].
     */
    fun select(newPosition: Int) {
        if (isSelect) {
            mPosition = newPosition
            mIvMap[newPosition]?.setImageResource(mIconSelectData[newPosition])
            mTvMap[newPosition]?.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark))
        }
    }

    /**
     * mPosition is left unchanged, so the caller must follow this with select to move the
     * highlight.
     */
    fun unselect(oldPosition: Int) {
        if (isSelect) {
            mIvMap[oldPosition]?.setImageResource(mIconNormalData[oldPosition])
            mTvMap[oldPosition]?.setTextColor(ContextCompat.getColor(mContext, R.color.normal_text))
        }
    }

}
