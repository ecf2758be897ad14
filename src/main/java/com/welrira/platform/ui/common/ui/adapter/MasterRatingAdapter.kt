package com.welrira.platform.ui.common.ui.adapter

import android.content.Context
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.model.ArtisanSkillsDictionariesData
import com.willy.ratingbar.ScaleRatingBar

/**
 * 大师——评分Adapter
 * @param mContext Context
 * @param mData List<ArtisanSkillsDictionariesData>
 */
class MasterRatingAdapter (var mContext:Context, var mData:List<ArtisanSkillsDictionariesData>)
    : BaseRecyclerAdapter<ArtisanSkillsDictionariesData>(mContext, mData, R.layout.item_rating) {
    /**
     * Maps an adapter position to the rating bar bound there, so clear() can reset the stars.
     */
    val mBarMap = HashMap<Int, ScaleRatingBar>()
    /**
     * Stars of positions whose bar was bound to another position, kept until they are bound again.
     */
    val mRatings = HashMap<Int, Float>()

    /**
     * 清空
     */
    fun clear(){
        //清空星星
        for (element in mBarMap.iterator()) {
            // Resets the stars on each stored view before the map is emptied, so the bars show no
            // stars.
            element.value.rating = 0F
        }
        //清空集合
        mBarMap.clear()
        mRatings.clear()
    }

    override fun convert(holder: BaseViewHolder, position: Int, data: ArtisanSkillsDictionariesData) {
        val tvRating = holder.getView<TextView>(R.id.tvName)
        val sbrStar = holder.getView<ScaleRatingBar>(R.id.srbStar)
        // A bar can be bound again at another position (recycled, or rebound after a data change),
        // so each position maps to the bar that shows it now, and its stars move with it.
        val old = mBarMap.entries.find { it.value === sbrStar }?.key
        if (old != position) {
            val rating = mBarMap[position]?.rating ?: mRatings.remove(position) ?: 0F
            if (old != null) mRatings[old] = mBarMap.remove(old)!!.rating
            sbrStar!!.rating = rating
        }
        mBarMap[position] = sbrStar!!
        tvRating?.text = data.name
    }
}
