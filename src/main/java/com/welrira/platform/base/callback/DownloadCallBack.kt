/*
 * Receives download events from Network.download: progress updates, and a success or failure
 * message.
 */
package com.welrira.platform.base.callback

import com.lzy.okgo.model.Progress

interface DownloadCallBack {
    fun progress(progress: Progress)
    fun success(result: String)
    fun fail(reason: String)
}
