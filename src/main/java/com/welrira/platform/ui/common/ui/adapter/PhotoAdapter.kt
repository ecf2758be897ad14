/*
 * Binds a list of photo path strings to grid cells. The entry "-1" shows an add tile, and tapping
 * it opens EasyPhotosUtil with PHOTO_CODE and 9. Any other entry is loaded through GlideUtil and
 * gets a delete icon. That icon reports the bound position to the listener set by
 * setOnDeletePhotoListener.
 */
package com.welrira.platform.ui.common.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.util.EasyPhotosUtil
import com.welrira.platform.util.GlideUtil

/**
 * 列表适配器
 * @param mContext Context
 * @param mData ArrayList<String>
 */
class PhotoAdapter (var mContext: Context, var mData: ArrayList<String>)
    : BaseRecyclerAdapter<String>(mContext, mData, R.layout.item_photo){
    /**
     * 删除照片的监听器
     */
    internal var mListener: OnDeletePhotoListener? = null
    val PHOTO_CODE = 15
    var mEasyPhotosUtil: EasyPhotosUtil? = EasyPhotosUtil()

    override fun convert(holder: BaseViewHolder, position: Int, data: String) {
        val ivDelete = holder.getView<ImageView>(R.id.ivDelete)
        val ivAdd = holder.getView<ImageView>(R.id.ivAdd)
        val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
        // The "-1" entry marks the add tile. Its click casts mContext to BaseActivity, so the
        // adapter needs an activity context.
        if ("-1" == data) { //显示添加图片
            ivAdd?.visibility = View.VISIBLE
            ivDelete?.visibility = View.INVISIBLE
            ivPhoto?.setImageResource(R.color.gray)
            ivPhoto?.setOnClickListener { mEasyPhotosUtil?.open((mContext as BaseActivity), PHOTO_CODE, 9) }
        }else{ //显示图片
            GlideUtil.loadPlatform(data, ivPhoto!!)
            ivDelete?.visibility = View.VISIBLE
            ivAdd?.visibility = View.INVISIBLE
            // Replacing the listener with an empty one stops a recycled cell that last showed the
            // add tile from still opening the picker.
            ivPhoto.setOnClickListener { }
        }
        // The position is captured at bind time. On the add tile the icon is invisible but still
        // has this listener.
        ivDelete?.setOnClickListener { mListener?.onDelete(position) }
    }

    interface OnDeletePhotoListener {
        fun onDelete(position: Int)
    }
    fun setOnDeletePhotoListener(listener: OnDeletePhotoListener) {
        this.mListener = listener
    }

}
