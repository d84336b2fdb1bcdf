/*
 * Fetches the list of host configurations with one GET on getAppConfigurations, built by
 * urlWithPayloadAction with no payload. The reply is parsed as a ServerResponseModel wrapping an
 * ArrayList of AppConfiguration.
 */
package com.dalteza.fusionapplication.data.repository

import com.android.volley.Request
import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.AppConfiguration
import com.google.gson.reflect.TypeToken

/** The host configurations the splash chooses from (by the device's country, else the default one). */
class ConfigRepository : BaseRepository() {

    /**
     * The anonymous TypeToken subclass keeps the generic element type available to Gson at
     * runtime; ArrayList matches the listener's type.
     */
    fun getAppConfigurations(listener: ResponseCallback<ArrayList<AppConfiguration>>) {
        val url = urlWithPayloadAction(null, METHOD_GET_APP_CONFIGURATIONS, listener)
        ApiRequest().withMethod(Request.Method.GET, url)
            .execute(
                METHOD_GET_APP_CONFIGURATIONS,
                object : TypeToken<ServerResponseModel<ArrayList<AppConfiguration>>>() {}.type,
                listener
            )
    }

    companion object {
        private const val METHOD_GET_APP_CONFIGURATIONS = "getAppConfigurations"
    }
}
