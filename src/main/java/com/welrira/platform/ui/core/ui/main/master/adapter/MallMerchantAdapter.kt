/*
 * Fills one merchant row per MerchantFeedsModelItem: an optional recommendation tag, an icon
 * loaded through GlideUtil, then name, products, join date, view count and distance as text. Each
 * bind also registers an adapter-wide click listener, which opens TaskDetailActivity for the
 * merchant of the tapped row.
 */
package com.welrira.platform.ui.core.ui.main.master.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.model.MerchantFeedsModelItem
import com.welrira.platform.ui.core.ui.main.master.TaskDetailActivity
import com.welrira.platform.util.GlideUtil
import com.welrira.platform.widget.CircleImageView

/**
 * 商家适配器
 */
class MallMerchantAdapter(var mContext: Context,
                          var mData: List<MerchantFeedsModelItem>,
                          var mLng: Double,
                          var mLat: Double) : BaseRecyclerAdapter<MerchantFeedsModelItem>(mContext, mData, R.layout.item_mall_merchant) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, index: Int, data: MerchantFeedsModelItem) {
        // Any of these views may come back null. Every one except ivIcon is then skipped through
        // safe calls.
        val ivIcon = holder.getView<CircleImageView>(R.id.ivIcon)
        val tvTag = holder.getView<TextView>(R.id.tvTag)
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvProduct = holder.getView<TextView>(R.id.tvProduct)
        val tvCreated = holder.getView<TextView>(R.id.tvCreated)
        // The view count is placed before a fixed suffix, so a pv of 120 reads "120人浏览".
        val tvSee = holder.getView<TextView>(R.id.tvSee)
        val tvKm = holder.getView<TextView>(R.id.tvKm)

        // 推荐标签
        tvTag?.visibility = View.GONE
        // The tag is hidden on every bind before this check, so a recycled row that showed it
        // before does not keep it. For example, a sort of null or 0 leaves it hidden, while a sort
        // of 5 shows "推荐商家" on the right-tag background.
        val sort = data.sort
        if (sort != null && sort > 0L) {
            tvTag?.visibility = View.VISIBLE
            tvTag?.text = "推荐商家"
            tvTag?.setBackgroundResource(R.drawable.shape_right_tag)
        }

        // 图标
        // The layout must hold ivIcon, or this throws.
        GlideUtil.loadPlatform(data.icon, ivIcon!!)

        // 商家名称
        tvName?.text = data.name

        // 主营产品
        tvProduct?.text = "主营产品：${data.product}"

        // 入驻时间
        tvCreated?.text = "入驻时间：${data.createdAt}"

        // 浏览量
        tvSee?.text = "${data.pv}人浏览"

        // 距离当前地址距离
        // The distance is shown as given, for example 1.5 becomes 1.5km; no rounding happens here.
        tvKm?.text = "${data.distance}km"

        // 点击查看商家详情
        this@MallMerchantAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClick {
            override fun itemClick(position: Int) {
                // The position comes from the click callback, not from the bound index. Each bind
                // replaces the listener, so the one registered last serves every row. The 0 is
                // passed through unchanged.
                TaskDetailActivity.actionStart(holder.context, 0, mData[position].merchantId)
            }
        })
    }

}
