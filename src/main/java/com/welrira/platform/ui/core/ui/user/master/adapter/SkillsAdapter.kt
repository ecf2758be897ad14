package com.welrira.platform.ui.core.ui.user.master.adapter

import android.content.Context
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.model.ArtisanSkillsDictionariesData
import com.willy.ratingbar.ScaleRatingBar

class SkillsAdapter(
    var mContext: Context,
    var mData: List<ArtisanSkillsDictionariesData>
) : BaseRecyclerAdapter<ArtisanSkillsDictionariesData>(mContext, mData, R.layout.item_skills) {

    /**
     * Rating bars keyed by adapter position; clear() zeroes each one before dropping them.
     */
    val mBarMap = HashMap<Int, ScaleRatingBar>()
    /**
     * Stars of positions whose bar was bound to another position, kept until they are bound again.
     */
    val mRatings = HashMap<Int, Float>()

    fun clear() {
        for ((_, value) in mBarMap) {
            value.rating = 0f
        }
        mBarMap.clear()
        mRatings.clear()
    }

    override fun convert(
        holder: BaseViewHolder,
        position: Int,
        data: ArtisanSkillsDictionariesData
    ) {
        val mTvName = holder.getView<TextView>(R.id.tvName)
        val mSrbStar = holder.getView<ScaleRatingBar>(R.id.srbStar)
        // A bar can be bound again at another position (recycled, or rebound after a data change),
        // so each position maps to the bar that shows it now, and its stars move with it.
        val old = mBarMap.entries.find { it.value === mSrbStar }?.key
        if (old != position) {
            val rating = mBarMap[position]?.rating ?: mRatings.remove(position) ?: 0f
            if (old != null) mRatings[old] = mBarMap.remove(old)!!.rating
            mSrbStar!!.rating = rating
        }
        mBarMap[position] = mSrbStar!!
        mTvName?.text = data.name
    }
}
