/*
 * Binds master profile rows: name, daily wage, profession name from DicUtil, distance, working
 * years, certification label, avatar with a fallback icon, status text and a tag flow built from
 * extra_property. Every bind re-registers the adapter-wide click listener. A tap shows the
 * real-name dialog when Global.role is 2 and Global.real is false; otherwise it opens
 * MasterDetailActivity with mType and the tapped master's userId.
 */
package com.welrira.platform.ui.common.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.model.FindMasterModelItem
import com.welrira.platform.ui.common.ui.MasterDetailActivity
import com.welrira.platform.ui.core.ui.main.master.adapter.ShowFunctionTagAdapter
import com.welrira.platform.util.DicUtil
import com.welrira.platform.util.GlideUtil
import com.welrira.platform.widget.CircleImageView
import com.welrira.platform.widget.RealNameDialog
import com.zhy.view.flowlayout.TagFlowLayout

class MasterListAdapter(mContext: Context, mType: Int, mData: List<FindMasterModelItem>) : BaseRecyclerAdapter<FindMasterModelItem>(mContext, mData, R.layout.item_master) {

    var mContext : Context
    var mData: List<FindMasterModelItem>
    var mType : Int

    /**
     * Created on first need by checkRealName and kept afterwards, so later taps reuse the same
     * dialog instance.
     */
    internal var mRealNameDialog: RealNameDialog? = null

    init {
        this.mContext = mContext
        this.mType = mType
        this.mData = mData
    }



    override fun convert(holder: BaseViewHolder, position: Int, data: FindMasterModelItem) {
        //全部需要的控件初始化（如果控件查找不出来,find*（)返回值为空值）
        val optionImgView = holder.getView<CircleImageView>(R.id.ivAvatar)
        val optionTagFlow = holder.getView<TagFlowLayout>(R.id.tlMasterTag)
        val optionNameTextView = holder.getView<TextView>(R.id.tvName)
        val optionStatusTextView = holder.getView<TextView>(R.id.tvStatus)
        val optionPriceTextView = holder.getView<TextView>(R.id.tvPrice)
        val optionCraftTextView = holder.getView<TextView>(R.id.tvCraft)
        val optionDistanceTextView = holder.getView<TextView>(R.id.tvDistance)
        val optionTimeTextView = holder.getView<TextView>(R.id.tvAge)

        val optionNegotiableTextView = holder.getView<TextView>(R.id.tvNegotiable)
        val optionVerifyTextView = holder.getView<TextView>(R.id.tvVerify)

        //设置名字
        optionNameTextView?.text = data.nickname
        //设置费用
        optionPriceTextView?.text = "¥${data.aritsanData.dailyWage/100.0}"
        //设置技能
        optionCraftTextView?.text = DicUtil.ProfessionType.id2Name(data.aritsanData.professionTypeId)
        //设置距离
        optionDistanceTextView?.text = "${data.distance}km"
        //设置工作年限
        optionTimeTextView?.text = "工作年限：${data.aritsanData.workingAge}年"
        //设置可面议
        optionNegotiableTextView?.text = "/天(可面议)"

        // Only official_cert equal to 1 shows the verify label, and any other value hides it. Both
        // branches are needed because a recycled row may still hold the previous row's visibility.
        if(data.aritsanData.official_cert == 1) {
            optionVerifyTextView?.visibility = View.VISIBLE
        }else {
            optionVerifyTextView?.visibility = View.GONE
        }

        //设置头像
        if (ObjectUtils.isNotEmpty(data.avatar)) {
            GlideUtil.loadPlatform(data.avatar, optionImgView!!)
        } else {
            optionImgView?.setImageResource(R.mipmap.icon_avatar_master)
        }

        //设置状态
        if (data.aritsanData.status == 0) {
            optionStatusTextView?.text = "已下线"
        } else if (data.aritsanData.status == 1) {
            optionStatusTextView?.text = "接单中"
        }

        //设置标签
        if(optionTagFlow != null) {
            // A new tag adapter is built on every bind from this master's extra_property.
            optionTagFlow.adapter = ShowFunctionTagAdapter(holder.context, optionTagFlow, data.aritsanData.extra_property)
        }

        //设置点击事件监听器
        this.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClick {
            override fun itemClick(position: Int) {

                // The role and real-name flags are read at tap time, so a change to Global after
                // binding still takes effect.
                if(Global.role == 2 && !Global.real) {//需要实名认证
                    checkRealName()
                }else {
                    // The master is taken from mData at the clicked position, not from the data
                    // bound in this call.
                    MasterDetailActivity.actionStart(holder.context, mType, "", mData.get(position).aritsanData.userId)
                }
            }

        })
    }

    /**
     * Lazily builds the dialog with the adapter's context on first use and shows it; repeated taps
     * call show on the same instance.
     */
    fun checkRealName() {
        if (mRealNameDialog == null) {
            mRealNameDialog = RealNameDialog(mContext)
        }
        mRealNameDialog?.show()
    }

}
