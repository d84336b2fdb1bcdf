// Stand-in for Chucker's ChuckerInterceptor (not served): records each HTTP exchange in the log instead of its inspector UI.
package com.chuckerteam.chucker.api

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class ChuckerInterceptor(@Suppress("UNUSED_PARAMETER") context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        Timber.d("HTTP %s %s -> %d", request.method, request.url, response.code)
        return response
    }
}
