/*
 * Requests one permission or group by the last dot-separated segment of its name and calls success
 * only when it is granted; a denial just shows a toast and leaves the callback uncalled.
 */
package com.welrira.platform.util

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.base.callback.PermissionCallBack

object PermissionCustomUtil {

    fun call(permission: String,callback: PermissionCallBack) {
        PermissionUtils.permission(permission.substringAfterLast('.')) // group names: "android.permission-group.PHONE" -> "PHONE"
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    callback.success()
                }
                override fun onDenied() {
                    ToastUtils.showShort("请同意获取权限")
                }
            }).request()
    }

}
