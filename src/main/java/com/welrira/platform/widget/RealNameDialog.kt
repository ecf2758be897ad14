/*
 * Dialog that either closes or asks the server for the user's real-name status. In both cases the
 * dialog is dismissed and the hosting activity is finished unless it is the MainActivity. The
 * result of the status call is stored in Global.real, and it may open RealNameActivity.
 */
package com.welrira.platform.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.BaseDialog
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.StringModel
import com.welrira.platform.ui.MainActivity
import com.welrira.platform.ui.common.ui.RealNameActivity
import com.welrira.platform.util.Api

/**
 * The context must be a BaseActivity, because both click handlers cast it that way.
 */
class RealNameDialog(var mContext: Context) : BaseDialog(mContext, false, false) {
    internal var ivClose: ImageView? = null
    internal var tvConfirm: TextView? = null

    override fun initUI(view: View) {
        ivClose = view.findViewById(R.id.ivClose)
        tvConfirm = view.findViewById(R.id.tvConfirm)

        // Closing without checking leaves Global.real unchanged.
        ivClose?.setOnClickListener {
            val activity = mContext as BaseActivity
            dismiss()
            if (activity !is MainActivity) {
                activity.finish()
            }
        }

        tvConfirm?.setOnClickListener {
            val activity = mContext as BaseActivity
            Api.realNameStatus(object: XCallBack {
                override fun success(result: String) {
                    val resModel = GsonUtils.fromJson(result, StringModel::class.java)
                    // Code "200" opens the verification screen and marks the user as not verified.
                    // Code "502" shows the server message and also marks them as not verified. Any
                    // other code marks them as verified.
                    if (resModel.code == "200") {
                        // it is the clicked confirm view, so its context is used to start the
                        // activity.
                        RealNameActivity.actionStart(it.context)
                        Global.real = false
                    } else if (resModel.code == "502") {
                        ToastUtils.showShort(resModel.message)
                        Global.real = false
                    } else {
                        Global.real = true
                    }
                    dismiss()
                    if (activity !is MainActivity) {
                        activity.finish()
                    }
                }

                // On failure the reason is toasted and the dialog and activity close just as on
                // success.
                override fun fail(reason: String?) {
                    ToastUtils.showShort(reason)
                    dismiss()
                    if (activity !is MainActivity) {
                        activity.finish()
                    }
                }

            })


        }
    }

    override fun getLayoutID(): Int {
        return R.layout.dialog_real_name
    }
}
