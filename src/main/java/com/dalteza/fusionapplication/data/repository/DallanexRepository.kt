/*
 * Builds three signed requests and hands them to ApiRequest. Each method follows one path: put the
 * request fields in a map, build the URL with buildUrl, sign the map with signParams and flatten
 * it with toStringMap, then call execute with a Gson TypeToken so the reply is parsed into a
 * ServerResponseModel of the expected payload type. The listener is cast to ResponseCallback<Any?>
 * only to match the parameter type of execute. The setting update and the PIN check use request
 * code 1, and the PIN fetch uses code 0.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.request.dallanex.ValidatePINRequest
import com.dalteza.fusionapplication.data.model.response.dallanex.GetPinResponse
import com.dalteza.fusionapplication.data.model.response.dallanex.ValidatePINResponse
import com.google.gson.reflect.TypeToken

/**
 * Calls for the dallanex purpose: a user setting, plus fetching and checking a PIN. Each call signs
 * its params under the same method name it uses for the URL.
 */
class DallanexRepository : BaseRepository() {

    /**
     * Always sends the dallanex setting with the value "false"; callers cannot choose the value.
     */
    fun updateDallanexSetting(listener: ResponseCallback<Any>) {
        // The key is "setting" and its value is the shared purpose constant, so the setting being
        // changed is named "dallanex".
        val params = hashMapOf(
            "setting" to PURPOSE_DALLANEX,
            "value" to "false"
        )
        // Unlike the two PIN calls, null is passed here instead of the params map, so the setting
        // and value go only into the signed params.
        val url = buildUrl(null, methodName = METHOD_UPDATE_USER_SETTING, listener = listener)
        val signedParams = toStringMap(signParams(params, METHOD_UPDATE_USER_SETTING, listener))
        // An anonymous TypeToken subclass keeps the generic argument at runtime, which lets Gson
        // parse the body as ServerResponseModel<Any>.
        val typeToken =
            object : TypeToken<ServerResponseModel<Any>>() {}.type

        // Request code 1, the same code validatePin uses.
        ApiRequest()
            .request(1, url)
            .params(signedParams)
            .execute(
                METHOD_UPDATE_USER_SETTING,
                typeToken,
                listener = listener as ResponseCallback<Any?>
            )
    }

    /**
     * Asks for a PIN for the dallanex purpose and delivers a GetPinResponse to the listener.
     */
    fun fetchPin(listener: ResponseCallback<GetPinResponse>) {
        val params = hashMapOf("purpose" to PURPOSE_DALLANEX)
        // The same purpose-only map goes to both buildUrl and signParams, and the request uses
        // code 0.
        val url = buildUrl(params, methodName = METHOD_GET_PIN, listener = listener)
        val signedParams = toStringMap(signParams(params, METHOD_GET_PIN, listener))
        val typeToken =
            object : TypeToken<ServerResponseModel<GetPinResponse>>() {}.type

        ApiRequest()
            .request(0, url)
            .params(signedParams)
            .execute(
                METHOD_GET_PIN,
                typeToken,
                listener = listener as ResponseCallback<Any?>
            )
    }

    /**
     * Only the pin field is read from pinRequest, and it is sent together with the purpose under
     * request code 1.
     */
    fun validatePin(
        pinRequest: ValidatePINRequest,
        listener: ResponseCallback<ValidatePINResponse>
    ) {
        val params = hashMapOf(
            "purpose" to PURPOSE_DALLANEX,
            "pin" to pinRequest.pin
        )
        val url = buildUrl(params, methodName = METHOD_VALIDATE_PIN, listener = listener)
        val signedParams = toStringMap(signParams(params, METHOD_VALIDATE_PIN, listener))
        val typeToken =
            object : TypeToken<ServerResponseModel<ValidatePINResponse>>() {}.type

        ApiRequest()
            .request(1, url)
            .params(signedParams)
            .execute(
                METHOD_VALIDATE_PIN,
                typeToken,
                listener = listener as ResponseCallback<Any?>
            )
    }

    /**
     * Each method name serves as both the URL method and the signing name, so changing one changes
     * both.
     */
    companion object {
        private const val PURPOSE_DALLANEX = "dallanex"
        private const val METHOD_UPDATE_USER_SETTING = "updateUserSetting"
        private const val METHOD_GET_PIN = "getPin"
        private const val METHOD_VALIDATE_PIN = "validatePin"
    }
}
