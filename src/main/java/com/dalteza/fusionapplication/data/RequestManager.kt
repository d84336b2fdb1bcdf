package com.dalteza.fusionapplication.data

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.NoCache

/**
 * The one Volley queue the callback requests run on. Its network is an OkHttpStack whose client
 * sets the app's request headers (HeaderInterceptor). Responses are not cached.
 */
class RequestManager private constructor() {

    private val queue: RequestQueue =
        RequestQueue(NoCache(), BasicNetwork(OkHttpStack(listOf(HeaderInterceptor())))).apply { start() }

    fun <T> add(request: Request<T>, tag: String) {
        request.tag = tag
        queue.add(request)
    }

    fun cancelRequests(tag: String) {
        queue.cancelAll(tag)
    }

    companion object {
        private val manager by lazy { RequestManager() }

        @JvmStatic
        fun getInstance(): RequestManager = manager
    }
}
