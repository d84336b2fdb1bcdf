/*
 * A contract for calling a backend endpoint with an optional payload. Results come back as typed
 * success or failure values.
 */
package com.dalteza.fusionapplication.data

import theme.ApiError
import java.lang.reflect.Type

interface HostApi {
    /**
     * Defaults to a GET without a payload. responseType tells the implementation how to parse the
     * body.
     */
    suspend fun <T> makeRequest(
        endpoint: String,
        responseType: Type,
        payload: Map<String, Any?>? = null,
        requestType: RequestType = RequestType.GET
    ): ApiResult<T, ApiError>

    enum class RequestType {
        GET, POST
    }

    /**
     * Covariant, so a Success can stand in where a failure type is expected, and a Failure where a
     * success type is expected.
     */
    sealed class ApiResult<out Success, out Failure> {
        data class Success<out Success>(val value: Success) : ApiResult<Success, Nothing>()
        data class Failure<out Failure>(val reason: Failure) : ApiResult<Nothing, Failure>()
    }
}
