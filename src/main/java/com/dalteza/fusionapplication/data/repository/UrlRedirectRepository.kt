/*
 * Builds a GET URL that carries the location through urlWithPayloadAction and hands the reply,
 * read as a ServerResponseModel of UrlRedirectResponse, to the listener.
 */
package com.dalteza.fusionapplication.data.repository

import com.android.volley.Request
import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.urlredirect.UrlRedirectResponse
import com.google.gson.reflect.TypeToken

/**
 * Asks the server where a menu item's location leads.
 */
class UrlRedirectRepository : BaseRepository() {

    /**
     * A named TypeToken subclass keeps the generic type arguments at runtime, so Gson can read the
     * nested response type.
     */
    private class RedirectResponseType : TypeToken<ServerResponseModel<UrlRedirectResponse>>()

    fun getRedirect(location: String?, listener: ResponseCallback<UrlRedirectResponse>) {
        val url = urlWithPayloadAction(mapOf("location" to location), "getUrlRedirect", listener)
        ApiRequest().withMethod(Request.Method.GET, url)
            .execute("getUrlRedirect", RedirectResponseType().type, listener)
    }
}
