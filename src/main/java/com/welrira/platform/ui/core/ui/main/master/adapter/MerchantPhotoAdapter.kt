/*
 * Loads each merchant photo's url into the cell's ivPhoto through GlideUtil. The cell layout is
 * shared with TaskPhotoAdapter.
 */
package com.welrira.platform.ui.core.ui.main.master.adapter

import android.content.Context
import android.widget.ImageView
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.model.MerchantDetailModelPicData
import com.welrira.platform.util.GlideUtil

/**
 * 商家更多照片适配器
 */
class MerchantPhotoAdapter(var mContext: Context, var mData: List<MerchantDetailModelPicData>) : BaseRecyclerAdapter<MerchantDetailModelPicData>(mContext, mData, R.layout.item_photo_feeds) {

    override fun convert(holder: BaseViewHolder, index: Int, data: MerchantDetailModelPicData) {
        val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
        // The !! throws if the layout has no ivPhoto. A recycled cell is given the new url on
        // every bind.
        GlideUtil.loadPlatform(data.url, ivPhoto!!)
    }

}
