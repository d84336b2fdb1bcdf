/*
 * An OkHttp interceptor that sets the headers returned by requestHeaders() on every outgoing
 * request.
 */
package com.dalteza.fusionapplication.data

import app.text.requestHeaders
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // headers() swaps the request's whole header set for the converted map, so it drops any
        // headers set earlier.
        val request = chain.request().newBuilder()
            .headers(requestHeaders().toHeaders())
            .build()
        return chain.proceed(request)
    }
}
