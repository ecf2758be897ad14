// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the app's calls: one shared
// okhttp3 client does the real work, common headers go on every request, callbacks run on the
// main thread.
package com.lzy.okgo

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.request.Request
import okhttp3.OkHttpClient

class OkGo private constructor() {

    var context: Application? = null
        private set

    /** The client every request goes through; a default one until setOkHttpClient. */
    var okHttpClient: OkHttpClient = OkHttpClient()
        private set

    /** Headers added to every request before its own headers. */
    val commonHeaders = HttpHeaders()

    /** Callbacks are posted here, so they always run on the main thread. */
    val delivery = Handler(Looper.getMainLooper())

    fun init(app: Application): OkGo {
        context = app
        return this
    }

    fun setOkHttpClient(client: OkHttpClient): OkGo {
        okHttpClient = client
        return this
    }

    fun addCommonHeaders(headers: HttpHeaders): OkGo {
        commonHeaders.put(headers)
        return this
    }

    companion object {
        private val okGo by lazy { OkGo() }

        fun getInstance(): OkGo = okGo

        fun <T> get(url: String): Request<T> = Request("GET", url)

        fun <T> post(url: String): Request<T> = Request("POST", url)
    }
}
