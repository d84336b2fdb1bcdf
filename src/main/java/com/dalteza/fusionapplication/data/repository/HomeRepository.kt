/*
 * Loads the home screen data: it builds the URL for the home method with an empty parameter map
 * and sends a code 0 request that carries no params. The reply is parsed into
 * ServerResponseModel<HomeModel>, and the listener is cast to ResponseCallback<Any?> to match
 * execute.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.feature.home.model.HomeModel
import com.google.gson.reflect.TypeToken

class HomeRepository : BaseRepository() {

    fun loadHome(listener: ResponseCallback<HomeModel>) {
        val url = buildUrl(emptyMap(), methodName = METHOD_GET_HOME, listener = listener)
        val typeToken =
            object : TypeToken<ServerResponseModel<HomeModel>>() {}.type

        ApiRequest()
            .request(0, url)
            .execute(
                METHOD_GET_HOME,
                typeToken,
                listener = listener as ResponseCallback<Any?>
            )
    }

    companion object {
        /**
         * This value is the method name used both in the URL and in execute.
         */
        private const val METHOD_GET_HOME = "getHomeV3"
    }
}
