// Stand-in for OkGo's StringCallback (com.lzy.okgo.callback), written from the app's calls: every
// response that arrives, whatever its HTTP status, comes to onSuccess with the body as text; a
// request that fails (no connection, bad URL, ...) comes to onError. Both run on the main thread.
package com.lzy.okgo.callback

import com.lzy.okgo.model.Response

abstract class StringCallback : AbsCallback<String>() {

    abstract fun onSuccess(response: Response<String>?)

    /** The default handling: print what ended the request. */
    open fun onError(response: Response<String?>) {
        response.exception?.printStackTrace()
    }

    override fun convertResponse(response: okhttp3.Response): String = response.body()?.string() ?: ""

    override fun deliverSuccess(response: Response<String>) = onSuccess(response)

    override fun deliverError(response: Response<String?>) = onError(response)
}
