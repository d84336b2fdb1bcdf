package com.dalteza.fusionapplication.data

import com.dalteza.fusionapplication.common.consts.AppConsts
import com.google.gson.Gson
import theme.ApiError
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/**
 * What the callback repositories share: the action URL (API_URL + action, with the parameters as a
 * JSON "payload" query), signed parameters for request bodies, and their conversion to form fields.
 */
open class BaseRepository {

    protected val gson = Gson()

    fun buildUrl(params: Map<String, Any?>?, methodName: String, listener: ResponseCallback<*>?): String {
        val url = AppConsts.API_URL + methodName
        if (params.isNullOrEmpty()) return url
        return try {
            url + "?payload=" + URLEncoder.encode(gson.toJson(params), StandardCharsets.UTF_8.name())
        } catch (e: Exception) {
            listener?.onError(ApiError(ErrorType.ERROR_PARSE.numVal, e.localizedMessage))
            url
        }
    }

    /** The URL of the action a request is tagged with (as buildUrl), under the name the upload calls. */
    fun createRequestTag(params: Map<String, Any?>?, tag: String, listener: ResponseCallback<*>?): String = buildUrl(params, tag, listener)

    fun urlWithPayloadAction(payload: Map<String, Any?>?, action: String, listener: ResponseCallback<*>?): String =
        buildUrl(payload, action, listener)

    /**
     * The parameters with the action they are for and a signature: the SHA-256 (hex) of the action
     * followed by the parameters' JSON.
     */
    fun createSignedParams(params: Map<String, Any?>?, method: String, listener: ResponseCallback<*>?): Map<String, Any?> {
        val signed = LinkedHashMap<String, Any?>(params ?: emptyMap())
        try {
            val digest = MessageDigest.getInstance("SHA-256").digest((method + gson.toJson(params ?: emptyMap<String, Any?>())).toByteArray())
            signed["method"] = method
            signed["signature"] = digest.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            listener?.onError(ApiError(ErrorType.ERROR_PARSE.numVal, e.localizedMessage))
        }
        return signed
    }

    /** The same as createSignedParams, under the names other repositories call. */
    fun signParams(params: Map<String, Any?>?, method: String, listener: ResponseCallback<*>?) = createSignedParams(params, method, listener)

    fun buildPayload(params: Map<String, Any?>?, method: String, listener: ResponseCallback<*>?) = createSignedParams(params, method, listener)

    /** Form fields: text values as they are, others as JSON; null values are left out. */
    fun toStringMap(map: Map<String, Any?>?): Map<String, String> =
        map.orEmpty().filterValues { it != null }.mapValues { (_, value) -> value as? String ?: gson.toJson(value) }

    /** The signed parameters as one JSON body. */
    fun toJsonBody(map: Map<String, Any?>?, method: String, listener: ResponseCallback<*>?): String =
        gson.toJson(createSignedParams(map, method, listener))

    /** A JSON body sent as the form field "payload". */
    fun toParams(body: String): Map<String, String> = mapOf("payload" to body)
}
