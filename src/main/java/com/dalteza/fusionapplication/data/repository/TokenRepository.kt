/*
 * Sends the device's messaging token to the server as a signed POST, with the platform fixed to
 * "android", and passes the parsed reply to the listener.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.google.gson.reflect.TypeToken

/** Registers this device's messaging token for the signed-in user, so the server can send it notifications. */
class TokenRepository : BaseRepository() {

    fun sendToken(token: String, listener: ResponseCallback<String>) {
        val params = mapOf("token" to token, "platform" to "android")
        // One method-name constant feeds the URL, the signed parameters and execute, so all three
        // name the same server call.
        val url = buildUrl(null, METHOD_SEND_TOKEN, listener)
        ApiRequest().withMethod(ApiRequest.Method.POST, url)
            .withBody(toStringMap(createSignedParams(params, METHOD_SEND_TOKEN, listener)))
            .execute(METHOD_SEND_TOKEN, object : TypeToken<ServerResponseModel<String>>() {}.type, listener)
    }

    companion object {
        private const val METHOD_SEND_TOKEN = "setDeviceToken"
    }
}
