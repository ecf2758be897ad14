/*
 * Binds each StudyFeedsModelData entry to an item_study row showing its title, brief and updatedAt
 * text. Tapping a row opens CommonTextActivity for that entry's classRoomId.
 */
package com.welrira.platform.ui.core.ui.study

import android.content.Context
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.model.StudyFeedsModelData
import com.welrira.platform.ui.common.ui.CommonTextActivity

class StudyAdapter(var mContext:Context, var mData:List<StudyFeedsModelData>) : BaseRecyclerAdapter<StudyFeedsModelData>(mContext,mData, R.layout.item_study) {
    override fun convert(holder: BaseViewHolder, index: Int, data: StudyFeedsModelData) {
        // The views are fetched as nullable, so a row layout that lacks one of them skips that
        // field instead of crashing.
        val title = holder.getView<TextView?>(R.id.tvTitle)
        val brief = holder.getView<TextView?>(R.id.tvBrief)
        val updateTime = holder.getView<TextView?>(R.id.tvTime)
        title?.text = data.title
        brief?.text = data.brief
        updateTime?.text = data.updatedAt



        // This is registered again on every bind. It reads mData[position] rather than data, and
        // classRoomId!! throws when the id is null.
        setOnItemClickListener(object : OnItemClick{
            override fun itemClick(position: Int) {
                CommonTextActivity.actionStartStudy(holder.context,"操作手册",mData[position].classRoomId!!)

            }
        })
    }
}
