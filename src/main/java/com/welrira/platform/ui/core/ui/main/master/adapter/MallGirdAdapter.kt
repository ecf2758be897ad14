package com.welrira.platform.ui.core.ui.main.master.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.util.EventUtil

/**
 * Mall类目网格列表适配器
 */
class MallGirdAdapter(var mContext: Context,
                      var mPosition: Int,
                      var mIconSelectData: List<Int>,
                      var mIconNormalData: List<Int>,
                      var mTextData: List<String>) : BaseRecyclerAdapter<String>(mContext, mTextData, R.layout.item_mall_category) {

    /**
     * Holds the views that show each position now. select and unselect only touch these, and
     * skip positions not yet bound.
     */
    val mIvMap = HashMap<Int, ImageView>()
    val mTvMap = HashMap<Int, TextView>()
    /** True until the default category's event has been posted. */
    var mFirst = true

    override fun convert(holder: BaseViewHolder, position: Int, data: String) {
        val ivCategory: ImageView? = holder.getView(R.id.ivCategory)
        val tvCategory: TextView? = holder.getView(R.id.tvCategory)

        ivCategory?.setImageResource(mIconNormalData[position])
        tvCategory?.text = mTextData[position]

        // A recycled view first leaves the position it showed before, and shows whether its new
        // position is the selected one. The item layout must hold both views, or this throws.
        mIvMap.values.remove(ivCategory)
        mTvMap.values.remove(tvCategory)
        mIvMap[position] = ivCategory!!
        mTvMap[position] = tvCategory!!
        if (position == mPosition) select(position) else unselect(position)

        // 首次默认加载第几个: the default category's event fires only on the first bind.
        if (mFirst && position == mPosition) {
            mFirst = false
            EventUtil.post(EventUtil.MallCategoryEvent(position))
        }

        // One listener serves the whole adapter and is set again on each bind, replacing the
        // earlier one.
        this@MallGirdAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClick {
            override fun itemClick(position: Int) {
                // Every index is cleared first. All three lists must be at least as long as the
                // item count.
                mIconNormalData.forEachIndexed { index, _ -> unselect(index) }
                select(position)

                EventUtil.post(EventUtil.MallCategoryEvent(position))
            }

        })
    }

    /**
     * 列表选中事件
     */
    fun select(newPosition: Int) {
        mPosition = newPosition
        mIvMap[newPosition]?.setImageResource(mIconSelectData[newPosition])
        mTvMap[newPosition]?.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark))
    }

    /**
     * 列表取消事件
     */
    fun unselect(oldPosition: Int) {
        mIvMap[oldPosition]?.setImageResource(mIconNormalData[oldPosition])
        mTvMap[oldPosition]?.setTextColor(ContextCompat.getColor(mContext, R.color.normal_text))
    }
}
