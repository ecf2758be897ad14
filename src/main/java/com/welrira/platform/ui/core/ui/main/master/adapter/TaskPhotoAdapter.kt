/*
 * Loads each task detail picture's url into ivPhoto through GlideUtil. It uses the same cell
 * layout as MerchantPhotoAdapter.
 */
package com.welrira.platform.ui.core.ui.main.master.adapter

import android.content.Context
import android.widget.ImageView
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.model.TaskDetailModelPicData
import com.welrira.platform.util.GlideUtil

/**
 * 大图动态适配器
 */
class TaskPhotoAdapter(var mContext: Context, var mData: List<TaskDetailModelPicData>) : BaseRecyclerAdapter<TaskDetailModelPicData>(mContext, mData, R.layout.item_photo_feeds) {

    override fun convert(holder: BaseViewHolder, index: Int, data: TaskDetailModelPicData) {
        val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
        // The !! throws when ivPhoto is missing from the layout. Each bind loads the url of the
        // current item.
        GlideUtil.loadPlatform(data.url, ivPhoto!!)
    }

}
