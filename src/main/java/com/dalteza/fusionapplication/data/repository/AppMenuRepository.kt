/*
 * Loads the building's app menu with one GET. urlWithPayloadAction builds the address for the
 * getAppMenu action with no payload. ApiRequest is given the listener and a type that reads the
 * reply as a ServerResponseModel wrapping AppMenuResponse.
 */
package com.dalteza.fusionapplication.data.repository

import com.android.volley.Request
import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.AppMenuResponse
import com.google.gson.reflect.TypeToken

/** The building's app menu (the splash saves it; MainActivity loads it when none is saved). */
class AppMenuRepository : BaseRepository() {

    fun fetchAppMenu(listener: ResponseCallback<AppMenuResponse>) {
        val url = urlWithPayloadAction(null, METHOD_GET_APP_MENU, listener)
        ApiRequest().withMethod(Request.Method.GET, url)
            .execute(METHOD_GET_APP_MENU, object : TypeToken<ServerResponseModel<AppMenuResponse>>() {}.type, listener)
    }

    /**
     * The action name goes both into the URL and to execute, so both uses share this one constant.
     */
    companion object {
        private const val METHOD_GET_APP_MENU = "getAppMenu"
    }
}
