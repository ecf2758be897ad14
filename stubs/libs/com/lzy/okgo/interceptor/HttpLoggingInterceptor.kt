// Stand-in for OkGo's HttpLoggingInterceptor (com.lzy.okgo.interceptor), written from the app's
// calls: an okhttp3 interceptor that logs each exchange through java.util.logging under its tag,
// in as much detail as the print level asks.
package com.lzy.okgo.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.util.logging.Logger

class HttpLoggingInterceptor(tag: String) : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    private val logger = Logger.getLogger(tag)
    private var printLevel = Level.NONE
    private var colorLevel = java.util.logging.Level.INFO

    fun setPrintLevel(level: Level) {
        printLevel = level
    }

    /** The java.util.logging level the lines are logged at. */
    fun setColorLevel(level: java.util.logging.Level) {
        colorLevel = level
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (printLevel == Level.NONE) return chain.proceed(request)
        val start = System.nanoTime()
        logger.log(colorLevel, "--> ${request.method()} ${request.url()}")
        if (printLevel >= Level.HEADERS) logger.log(colorLevel, request.headers().toString())
        val response = chain.proceed(request)
        logger.log(colorLevel, "<-- ${response.code()} ${request.url()} (${(System.nanoTime() - start) / 1000000} ms)")
        if (printLevel >= Level.HEADERS) logger.log(colorLevel, response.headers().toString())
        if (printLevel == Level.BODY) logger.log(colorLevel, response.peekBody(1024L * 1024L).string())
        return response
    }
}
