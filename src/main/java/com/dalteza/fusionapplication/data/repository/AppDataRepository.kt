/*
 * Fetches building data, the client's theme and the user's roles, each through a GET request whose
 * URL comes from urlWithPayloadAction with an action name. Every method has executeParsed turn the
 * reply into a JSON object, then turns that object back into text and hands it to the matching
 * ResponseParser function. A parsed model whose status is "error" goes to the caller's onError
 * with code -1 and the server's message. A missing body becomes an ERROR_PARSE error, and request
 * errors are forwarded unchanged.
 */
package com.dalteza.fusionapplication.data.repository

import com.android.volley.Request
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ErrorType
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.AuthModel
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.ThemeModelResponseData
import com.dalteza.fusionapplication.managers.ResponseParser
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import theme.ApiError

internal class AppDataRepository : BaseRepository() {

    /**
     * Builds the URL with a null payload, and on success hands the caller the BuildingDataModel
     * itself rather than a wrapper.
     */
    fun fetchBuildingData(listener: ResponseCallback<BuildingDataModel>) {
            val url = urlWithPayloadAction(null, "getBuildingData", listener)
            ApiRequest().withMethod(Request.Method.GET, url)
                .executeParsed("getBuildingData", BuildingDataResponseType().type, object : ResponseCallback<JsonObject> {
                    override fun onSuccess(data: JsonObject?) {
                        data?.let {
                            val model = ResponseParser.parseBuildingData(it.toString())
                            // A well-formed body can still carry status "error", and that case
                            // goes to onError with code -1 instead of onSuccess.
                            if(model.status == "error") {
                                listener.onError(ApiError(-1, model.message))
                            } else {
                                listener.onSuccess(model)
                            }
                        } ?: run {
                            // Reached only when data is null, because the let block above ends in
                            // a call that returns Unit and so never yields null.
                            listener.onError(
                                ApiError(
                                    ErrorType.ERROR_PARSE.numVal,
                                    "Invalid server response"
                                )
                            )
                        }
                    }

                    override fun onError(errorResponse: ApiError) {
                        listener.onError(errorResponse)
                    }
                })
    }

    fun fetchClientTheme(listener: ResponseCallback<ThemeModelResponseData>) {
        // The client id from AppConsts is the only payload entry.
        val payload = mapOf("clientid" to AppConsts.clientID)
        val url = urlWithPayloadAction(payload, "getClientTheme", listener)
        ApiRequest().withMethod(Request.Method.GET, url)
            .executeParsed("getClientTheme", ThemeResponseType().type, object : ResponseCallback<JsonObject> {
                override fun onSuccess(data: JsonObject?) {
                    // also returns data itself, so the outer elvis below runs only for a null
                    // body, and a null parse result is handled by the inner elvis instead.
                    data?.also {
                        val response = ResponseParser.parseThemeModel(it.toString())
                        // Inside this let, it is the parsed theme response, shadowing the
                        // JsonObject of the enclosing also, and on success only its data field is
                        // forwarded.
                        response?.let {
                            if(it.status == "error") {
                                listener.onError(ApiError(-1, it.message))
                            } else {
                                listener.onSuccess(it.data)
                            }
                        } ?: listener.onError(
                            ApiError(
                                ErrorType.ERROR_PARSE.numVal,
                                "Invalid server response"
                            )
                        )
                    } ?: run {
                        listener.onError(
                            ApiError(
                                ErrorType.ERROR_PARSE.numVal,
                                "Invalid server response"
                            )
                        )
                    }
                }

                override fun onError(errorResponse: ApiError) {
                    listener.onError(errorResponse)
                }
            })
    }

    fun fetchUserRoles(listener: ResponseCallback<AuthModel>) {
        // An empty map, not null, is passed as the payload here.
        val payload = mapOf<String, Any>()
        val url = urlWithPayloadAction(payload, "getUserRoles", listener)
        ApiRequest().withMethod(Request.Method.GET, url)
            .executeParsed("getUserRoles", UserRolesResponseType().type, object : ResponseCallback<JSONObject> {
                override fun onSuccess(data: JSONObject?) {
                    data?.let {
                        val model = ResponseParser.parseAuthModel(it.toString())
                        if(model.status == "error") {
                            listener.onError(ApiError(-1, model.message))
                        } else {
                            listener.onSuccess(model)
                        }
                    } ?: run {
                        listener.onError(
                            ApiError(
                                ErrorType.ERROR_PARSE.numVal,
                                "Invalid server response"
                            )
                        )
                    }
                }

                override fun onError(errorResponse: ApiError) {
                    listener.onError(errorResponse)
                }
            })
    }

    /**
     * Building data and theme are both parsed only as a generic Gson JsonObject, and
     * ResponseParser later reads them into their models.
     */
    internal class BuildingDataResponseType : TypeToken<JsonObject>()

    internal class ThemeResponseType : TypeToken<JsonObject>()

    internal class UserRolesResponseType : TypeToken<JSONObject>()
}
