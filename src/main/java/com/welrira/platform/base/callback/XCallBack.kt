/*
 * Receives Network request outcomes: the raw response body on success, or a nullable failure
 * message.
 */
package com.welrira.platform.base.callback

interface XCallBack {
    fun success(result: String)
    fun fail(reason: String?)
}
