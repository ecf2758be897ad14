/*
 * Lists published tasks as rows showing the task name, the required master and the publish time,
 * and lets a row be chosen to invite the master given by mMasterId. Tapping a row opens the shared
 * HintDialog. Its confirm button shows the loading indicator, sends Api.invite with that row's
 * publishedTasksId and closes the dialog. The callback then toasts the server message or the
 * failure reason and hides the loading indicator.
 */
package com.welrira.platform.ui.common.ui.adapter

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.adapter.BaseRecyclerAdapter
import com.welrira.platform.base.adapter.BaseViewHolder
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.MyReleaseModelItem
import com.welrira.platform.model.StringModel
import com.welrira.platform.util.Api
import com.welrira.platform.widget.HintDialog

/**
 * 列表适配器
 * @param mContext Context
 * @param mMasterId 大师ID
 * @param mData List<MyReleaseModelItem>
 */
class SelectReleaseAdapter (var mContext: Context, var mMasterId:String, var mData:List<MyReleaseModelItem>)
    : BaseRecyclerAdapter<MyReleaseModelItem>(mContext, mData, R.layout.item_select_release) {
    internal var mHintDialog:HintDialog? = null

    /**
     * One HintDialog is built per adapter and reused for every row's confirmation.
     */
    init {
        if (mHintDialog == null){
            mHintDialog = HintDialog(mContext)
        }
    }

    override fun convert(holder: BaseViewHolder, position: Int, data: MyReleaseModelItem) {
        val tvReleaseTitle = holder.getView<TextView>(R.id.tvName)
        val tvReleaseDemand = holder.getView<TextView>(R.id.tvReleaseDemand)
        val tvReleaseTime = holder.getView<TextView>(R.id.tvReleaseTime)

        tvReleaseTitle?.text = "任务名称："+data.name
        tvReleaseDemand?.text = "需求师傅："+data.demand
        tvReleaseTime?.text = "发布时间："+data.createdAt

        //点击事件
        this.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClick {
            // The position here is the clicked row's index passed in by the base adapter, not the
            // one given to convert. It selects the task sent to the server.
            override fun itemClick(position: Int) {
                mHintDialog?.setHint("确定邀请该师傅吗？","")
                    ?.setConfirmText("确定")?.tvConfirm?.setOnClickListener {
                        (mContext as BaseActivity).showLoading()
                        // Both callbacks call dismissLoading, so the loading indicator ends
                        // whether the invite succeeds or fails.
                        Api.invite(mData[position].publishedTasksId, mMasterId, object :XCallBack{
                            override fun success(result: String) {
                                // On success the body is parsed as StringModel and its message
                                // field is shown.
                                ToastUtils.showShort(GsonUtils.fromJson(result, StringModel::class.java).message)
                                (mContext as BaseActivity).dismissLoading()
                            }

                            override fun fail(reason: String?) {
                                ToastUtils.showShort(reason)
                                (mContext as BaseActivity).dismissLoading()
                            }

                        })
                        // The dialog is closed right after the request is issued, so the outcome
                        // is shown only by the toast.
                        mHintDialog?.dismissDialog()
                    }
                mHintDialog?.showDialog()
            }
        })
    }
}
