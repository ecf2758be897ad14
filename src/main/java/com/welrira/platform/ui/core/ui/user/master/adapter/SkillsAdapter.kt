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

    fun clear() {
        for ((_, value) in mBarMap) {
            value.rating = 0f
        }
        mBarMap.clear()
    }

    override fun convert(
        holder: BaseViewHolder,
        position: Int,
        data: ArtisanSkillsDictionariesData
    ) {
        val mTvName = holder.getView<TextView>(R.id.tvName)
        val mSrbStar = holder.getView<ScaleRatingBar>(R.id.srbStar)
        // Only the first bar bound at a position is kept; later binds of that position leave the
        // map unchanged.
        if (!mBarMap.containsKey(position)) {
            mBarMap[position] = mSrbStar!!
        }
        mTvName?.text = data.name
    }
}
