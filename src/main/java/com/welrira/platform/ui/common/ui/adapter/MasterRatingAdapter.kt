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
    }

    override fun convert(holder: BaseViewHolder, position: Int, data: ArtisanSkillsDictionariesData) {
        val tvRating = holder.getView<TextView>(R.id.tvName)
        val sbrStar = holder.getView<ScaleRatingBar>(R.id.srbStar)
        // Only the first bar bound for a position is kept; later binds of that position do not
        // replace it.
        if (!mBarMap.containsKey(position)) {
            mBarMap[position] = sbrStar!!
        }
        tvRating?.text = data.name
    }
}
