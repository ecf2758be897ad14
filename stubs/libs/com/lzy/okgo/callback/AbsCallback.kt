// Stand-in for OkGo's callback base (com.lzy.okgo.callback), written from the app's calls: turns
// the okhttp response into the body type on the worker thread; the request hands the outcome to
// the main thread.
package com.lzy.okgo.callback

import com.lzy.okgo.model.Response

abstract class AbsCallback<T> {
    /** Runs on okhttp's worker thread. A throw ends the request in the error callback. */
    internal abstract fun convertResponse(response: okhttp3.Response): T

    /** Main thread. */
    internal abstract fun deliverSuccess(response: Response<T>)

    /** Main thread; the body is null. */
    internal abstract fun deliverError(response: Response<T?>)
}
