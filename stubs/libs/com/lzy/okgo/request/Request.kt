// Stand-in for OkGo's GET/POST requests (com.lzy.okgo.request), written from the app's calls:
// collects headers, params and files, then hands the call to the shared okhttp3 client. GET puts
// the params in the query; POST sends a form, or multipart form data when isMultipart(true) is set
// or a file is added.
package com.lzy.okgo.request

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import java.net.URLConnection

class Request<T>(private val method: String, private val url: String) {
    private val headers = LinkedHashMap<String, String>()
    private val params = LinkedHashMap<String, String>()
    private val files = LinkedHashMap<String, File>()
    private var multipart = false

    /** A null value adds no header. */
    fun headers(key: String, value: String?): Request<T> {
        if (value != null) headers[key] = value
        return this
    }

    fun params(params: Map<String, String>?): Request<T> {
        if (params != null) this.params.putAll(params)
        return this
    }

    fun params(key: String, file: File): Request<T> {
        files[key] = file
        return this
    }

    fun isMultipart(isMultipart: Boolean): Request<T> {
        multipart = isMultipart
        return this
    }

    fun execute(callback: AbsCallback<T>) {
        val okGo = OkGo.getInstance()
        val call = try {
            okGo.okHttpClient.newCall(build(okGo))
        } catch (e: Exception) {
            // A bad URL or header fails like a lost connection, on the main thread.
            okGo.delivery.post { callback.deliverError(Response(null, null, e)) }
            return
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                okGo.delivery.post { callback.deliverError(Response(null, null, e)) }
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                response.use {
                    val body = try {
                        callback.convertResponse(it)
                    } catch (e: Throwable) {
                        okGo.delivery.post { callback.deliverError(Response(null, it, e)) }
                        return
                    }
                    okGo.delivery.post { callback.deliverSuccess(Response(body, it, null)) }
                }
            }
        })
    }

    private fun build(okGo: OkGo): okhttp3.Request {
        val builder = okhttp3.Request.Builder()
        for ((key, value) in okGo.commonHeaders.headersMap + headers) builder.header(key, value)
        if (method == "GET") {
            val httpUrl = HttpUrl.get(url).newBuilder()
            for ((key, value) in params) httpUrl.addQueryParameter(key, value)
            builder.url(httpUrl.build()).get()
        } else {
            builder.url(url).post(body())
        }
        return builder.build()
    }

    private fun body(): RequestBody {
        if (!multipart && files.isEmpty()) {
            val form = FormBody.Builder()
            for ((key, value) in params) form.add(key, value)
            return form.build()
        }
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in params) form.addFormDataPart(key, value)
        for ((key, file) in files) {
            val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
            form.addFormDataPart(key, file.name, RequestBody.create(MediaType.parse(type), file))
        }
        return form.build()
    }
}
