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
     * Holds views from the first bind of each position. select and unselect only touch these, and
     * skip positions not yet bound.
     */
    val mIvMap = HashMap<Int, ImageView>()
    val mTvMap = HashMap<Int, TextView>()

    override fun convert(holder: BaseViewHolder, position: Int, data: String) {
        val ivCategory: ImageView? = holder.getView(R.id.ivCategory)
        val tvCategory: TextView? = holder.getView(R.id.tvCategory)

        ivCategory?.setImageResource(mIconNormalData[position])
        tvCategory?.text = mTextData[position]

        // This runs once per position, so the default selection and its event fire only on the
        // first bind of mPosition.
        if (!mIvMap.containsKey(position)) {
            // The item layout must hold both views, or this throws.
            mIvMap[position] = ivCategory!!
            mTvMap[position] = tvCategory!!

            // 首次默认加载第几个
            if (position == mPosition) {
                select(position)
                EventUtil.post(EventUtil.MallCategoryEvent(position))
            }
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
