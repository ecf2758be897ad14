/*
 * Shows mall products as cards in two columns. Each bind loads the cover, name and unit price and
 * sets the card's margins by column. It also re-registers the adapter's item click listener, which
 * opens the goods detail screen for the tapped product.
 */
package com.welrira.platform.ui.common.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ConvertUtils
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.model.BearMallModelRecords
import com.welrira.platform.ui.common.ui.GoodsDetailsActivity
import com.welrira.platform.util.GlideUtil

class BearMallAdapter(mContext: Context, mData: List<BearMallModelRecords>) : BaseRecyclerAdapter<BearMallModelRecords>(mContext, mData, R.layout.item_bear_mall) {

    var mContext : Context
    /**
     * Holds the list given to the constructor. The click handler indexes it by the tapped
     * position.
     */
    var mData : List<BearMallModelRecords>

    init {
        this.mContext = mContext
        this.mData = mData
    }

    override fun convert(holder: BaseViewHolder, position: Int, data : BearMallModelRecords) {

        val cvCard = holder.getView<CardView>(R.id.cvCard)
        val ivImg = holder.getView<ImageView>(R.id.ivImg)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvMarket = holder.getView<TextView>(R.id.tvPrice)

        GlideUtil.loadPlatform(data.cover, ivImg!!)
        tvTitle?.text = data.name
        // The raw unit_price is shown with 元 appended, so 12.5 becomes "12.5元" with no rounding or
        // fixed decimals.
        tvMarket?.text = "${data.unit_price}元"

        // Fresh LayoutParams are built on every bind, so a recycled card never keeps the other
        // column's margins.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Even positions get the left-column margins (10dp outside, 5dp inside), and odd positions
        // get the mirror image. Two neighbouring cards then sit 10dp apart, the same as the outer
        // edges, as long as products alternate columns starting with position 0 on the left.
        if(position % 2 == 0) {
            layoutParams.setMargins(ConvertUtils.dp2px(10f), ConvertUtils.dp2px(10f), ConvertUtils.dp2px(5f), ConvertUtils.dp2px(2f))
        }else {
            layoutParams.setMargins(ConvertUtils.dp2px(5f), ConvertUtils.dp2px(10f), ConvertUtils.dp2px(10f), ConvertUtils.dp2px(2f))
        }
        cvCard?.layoutParams = layoutParams

        // Each bind replaces the single adapter-wide listener. The product comes from the clicked
        // position, not from the bound one.
        this.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClick {
            override fun itemClick(position: Int) {
                GoodsDetailsActivity.actionStart(holder.context, mData.get(position).mall_product_id)
            }

        })
    }


}
