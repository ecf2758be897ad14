/*
 * Drives an app update with dialogs bound to one context. The download dialog is built once.
 * Tapping its success button dismisses the dialog, and if the isSuccess flag is set it also
 * schedules installation of the downloaded APK 1.5 seconds later on the global handler.
 */
package com.welrira.platform.util

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.base.constants.Const
import com.welrira.platform.widget.DownloadDialog
import com.welrira.platform.widget.HintDialog

class UpdateUtil(var mContext: Context) {
    internal var mDownloadDialog: DownloadDialog? = null
    internal var mHintDialog: HintDialog? = null
    private var mApkName = ""
    private var isSuccess = false

    fun checkVersionCode() {
        AppUtils.getAppVersionCode()
    }

    private fun download() {
        if (mDownloadDialog == null) {
            mDownloadDialog = DownloadDialog(mContext)
            mDownloadDialog?.tvSuccess?.setOnClickListener { v ->
                if (isSuccess) {
                    Global.handler?.postDelayed(Runnable { update() }, 1500)
                }
                mDownloadDialog?.dismiss()
            }
        }
        mDownloadDialog?.showDialog()
    }

    private fun update() {
        // The APK is looked up as mApkName inside Const.File.apkPath; if it is absent, a toast is
        // shown instead of installing.
        if (FileUtils.isFileExists(Const.File.apkPath + "/" + mApkName)) {
            AppUtils.installApp(Const.File.apkPath + "/" + mApkName)
        } else {
            ToastUtils.showShort("安装失败")
        }
    }
}
