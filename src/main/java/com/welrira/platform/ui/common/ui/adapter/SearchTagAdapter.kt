/*
 * Supplies a TagFlowLayout with one TextView per search record, showing the record's word. The
 * view is inflated from item_search_history_tag through the BaseActivity that mContext must be.
 */
package com.welrira.platform.ui.common.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.model.SearchModelData
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 搜索列表适配器
 * @param mContext Context
 * @param tflSearch TagFlowLayout
 * @param mData List<SearchModelData>
 */
class SearchTagAdapter (var mContext: Context, var tflSearch: TagFlowLayout, mData:List<SearchModelData> ):TagAdapter<SearchModelData>(mData){
    override fun getView(parent: FlowLayout?, position: Int, t: SearchModelData?): View {
        // Inflating against tflSearch with attach set to false gives the tag that layout's params
        // without adding it here.
        val tv = (mContext as BaseActivity).layoutInflater.inflate(R.layout.item_search_history_tag, tflSearch, false) as TextView
        tv.text = t?.word
        return tv
    }

}
