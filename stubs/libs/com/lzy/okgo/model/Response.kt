// Stand-in for OkGo's Response (com.lzy.okgo.model), written from the app's calls: the converted
// body with the HTTP status, or the exception that ended the request.
package com.lzy.okgo.model

class Response<out T>(
    private val body: T,
    /** The okhttp response, null when the request failed before one arrived. */
    private val rawResponse: okhttp3.Response?,
    val exception: Throwable?
) {
    fun body(): T = body

    /** The HTTP status, or -1 when there is none. */
    fun code(): Int = rawResponse?.code() ?: -1

    val isSuccessful: Boolean
        get() = exception == null && rawResponse?.isSuccessful == true
}
