/*
 * Opens the EasyPhotos album picker from an activity or fragment with the Glide-backed engine,
 * capped at count images and started under request code.
 */
package com.welrira.platform.util

import android.app.Activity
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.AppUtils
import com.huantansheng.easyphotos.EasyPhotos

// 图片选择
class EasyPhotosUtil {

    /**
     * The file provider authority is the package name plus .fileprovider, which must match a
     * provider the app declares.
     */
    fun open(activity: Activity, code: Int, count: Int) {
        EasyPhotos.createAlbum(
            activity, true, GlideUtil.GlideEngine.getInstance()
        )
            .setFileProviderAuthority(AppUtils.getAppPackageName() + ".fileprovider")
            .setCount(count)
            .start(code)
    }

    fun open(fragment: Fragment, code: Int, count: Int) {
        EasyPhotos.createAlbum(
            fragment, true, GlideUtil.GlideEngine.getInstance()
        )
            .setFileProviderAuthority(AppUtils.getAppPackageName() + ".fileprovider")
            .setCount(count)
            .start(code)
    }
}
