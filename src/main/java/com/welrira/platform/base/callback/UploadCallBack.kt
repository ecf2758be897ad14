/*
 * Reports an upload outcome as a result string or a failure reason.
 */
package com.welrira.platform.base.callback

interface UploadCallBack {
    fun success(result: String)
    fun fail(reason: String)
}
