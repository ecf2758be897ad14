// Stand-in for OkGo's HttpHeaders (com.lzy.okgo.model), written from the app's calls: an ordered
// map of header names to values.
package com.lzy.okgo.model

class HttpHeaders {
    val headersMap = LinkedHashMap<String, String>()

    fun put(key: String, value: String) {
        headersMap[key] = value
    }

    fun put(headers: HttpHeaders) {
        headersMap.putAll(headers.headersMap)
    }
}
