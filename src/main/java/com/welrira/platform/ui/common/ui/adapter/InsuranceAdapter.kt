/*
 * Lists insurance options and tracks one selected option. Each bind stores the row's layout by
 * position in mLinearLayoutMap and paints it from mInsurance. A tap clears every stored row,
 * highlights the tapped one, saves its 1-based index in mInsurance and posts a SelectInsurance
 * event with that index and the option's value.
 */
package com.welrira.platform.ui.common.ui.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.model.InsuranceModelData
import com.welrira.platform.util.EventUtil
import java.util.HashMap

class InsuranceAdapter(mContext : Context, mData : List<InsuranceModelData>) : BaseRecyclerAdapter<InsuranceModelData>(mContext, mData, R.layout.item_insurance) {

    var mContext: Context
    var mData: List<InsuranceModelData>

    /**
     * Holds the selected position plus one, so 0 means nothing has been selected yet.
     */
    var mInsurance = 0
    val mLinearLayoutMap = HashMap<Int, LinearLayout>()
    init {
        this.mContext = mContext
        this.mData = mData
    }

    override fun convert(holder: BaseViewHolder, position : Int, data: InsuranceModelData) {

        //全部需要的控件初始化（如果控件查找不出来,find*（）返回值为空值）
        val lnLayout = holder.getView<LinearLayout>(R.id.llInsurance)
        val type = holder.getView<TextView>(R.id.tvName)
        val money = holder.getView<TextView>(R.id.tvPrice)

        // The layout last bound at a position is kept, and it shows whether that position is the
        // selected one, since a recycled row may carry another row's highlight.
        mLinearLayoutMap.put(position, lnLayout!!)
        lnLayout.setBackgroundResource(if (mInsurance == position + 1) R.drawable.shape_bg_colorprimarydark else R.drawable.shape_bg_gray)

        //设置类型名称
        if (type != null) {
            type.text = data.desc.option_value
        }

        if (money != null) {
            // option_value is divided by 100.0 for display, so 3000 shows as 30.0元.
            money.text = "${data.option_value/100.0}元"
        }

        //设置点击事件监听器
        this.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClick {
            override fun itemClick(position: Int) {
                // unselect runs for every data index. Positions with no stored layout are skipped
                // by the null-safe call inside it.
                for((index, _) in mData.withIndex()) {
                    unselect(index)
                }
                select(position)
            }

        })
    }

    fun select(newPosition : Int) {
        val lnLayout = mLinearLayoutMap.get(newPosition)
        lnLayout?.setBackgroundResource(R.drawable.shape_bg_colorprimarydark)
        // The index is stored 1-based: tapping position 2 stores 3, and 3 is what the event and
        // the bind-time highlight check compare against.
        mInsurance = newPosition+1
        EventUtil.post(EventUtil.SelectInsurance(mInsurance, mData.get(newPosition).option_value))
    }

    fun unselect(oldPosition : Int) {
        val lnLayout = mLinearLayoutMap.get(oldPosition)
        lnLayout?.setBackgroundResource(R.drawable.shape_bg_gray)
    }

}
