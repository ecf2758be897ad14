/*
 * Wraps file work: uploading a local path through Api and handing the returned id string to a
 * listener, listing the download directory, and turning a content Uri into a file path. Upload
 * failures only show a toast; the listener hears of success alone.
 */
package com.welrira.platform.util

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.constants.Const
import com.welrira.platform.model.StringModel
import java.io.File

object FileHandleUtil {

    fun upload(path: String, listener: UploadListener) {
        return Api.upload(path, object: XCallBack {
            override fun success(result: String) {
                // Parses the response as a StringModel; its data field is what success receives.
                listener.success(GsonUtils.fromJson(result, StringModel::class.java).data!!)
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }

        })
    }

    /**
     * Creates the download directory when missing before listing its files.
     */
    fun getDownloadFile(): List<File> {
        FileUtils.createOrExistsDir(Const.File.downloadFilePath)
        return FileUtils.listFilesInDir(Const.File.downloadFilePath)
    }

    // 通过uri获取路径
    fun getRealPath(contentURI: Uri): String? {
        // A throwing query, a null context or resolver, or a null cursor all fall back to the
        // Uri's own path.
        val result: String?
        val cursor: Cursor? = try {
            Global.context?.contentResolver?.query(contentURI, null, null, null, null)
        } catch (e: Throwable) {
            e.printStackTrace()
            return contentURI.path
        }
        if (cursor == null) {
            result = contentURI.path
        } else {
            // Reads the DATA column from the first row only, with the same fallback when there is
            // no row or no such column.
            val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            result = if (cursor.moveToFirst() && idx >= 0) cursor.getString(idx) else contentURI.path
            cursor.close()
        }
        return result
    }

    fun getName(username: String) {

    }

    interface UploadListener {
        fun success(id: String)
    }
}
