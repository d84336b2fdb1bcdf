/*
 * Implements HostApi with Retrofit and Gson. It sends a GET or POST to the endpoint and parses the
 * JSON body into the caller's response type, which must be a ServerResponseModel. It then maps the
 * model's status fields to a Success holding its data or a Failure holding an ApiError. Any
 * exception along the way becomes a parse-error failure, so the method returns instead of
 * throwing.
 */
package com.dalteza.fusionapplication.data

import app.text.isNotBlankText
import com.dalteza.fusionapplication.data.repository.ActionApiService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Retrofit
import theme.ApiError
import java.lang.reflect.Type

class HostApiImpl(
    private val gson: Gson,
    private val retrofit: Retrofit
) : HostApi {
    /**
     * A null map is sent as an empty JSON object.
     */
    @Throws(IllegalStateException::class)
    private fun Map<String, Any?>?.toJsonPayload() = gson.toJsonTree(this ?: emptyMap<String, Any?>()).asJsonObject

    override suspend fun <T> makeRequest(
        endpoint: String,
        responseType: Type,
        payload: Map<String, Any?>?,
        requestType: HostApi.RequestType
    ): HostApi.ApiResult<T, ApiError> {
        return try {
            // Logs the endpoint to Crashlytics as a breadcrumb before the call.
            FirebaseCrashlytics.getInstance().log("api call: $endpoint")
            // A Retrofit service proxy is created anew on every request.
            val retrofitService = retrofit.create(ActionApiService::class.java)

            val retrofitCall = when (requestType) {
                HostApi.RequestType.GET -> {
                    // For GET, the payload travels as one JSON string, or as null when the map is
                    // null or empty.
                    retrofitService.fetchAction(
                        action = endpoint,
                        payload = if (payload.isNullOrEmpty()) null else gson.toJson(payload)
                    )
                }
                HostApi.RequestType.POST -> {
                    // For POST, the payload goes as a JSON object body, empty if there is no map.
                    retrofitService.postAction(
                        action = endpoint,
                        payload = payload.toJsonPayload()
                    )
                }
            }

            // A missing body gives a parse-error failure. A body that is not a JsonObject throws a
            // ClassCastException, which the catch turns into the same kind of failure.
            val jsonResponse = retrofitCall.body() as JsonObject?
                ?: return HostApi.ApiResult.Failure(
                    ApiError(
                        statusCode = ErrorType.ERROR_PARSE.numVal,
                        message = "Invalid server response"
                    )
                )

            // Re-serializes and parses with responseType. If that type is not a
            // ServerResponseModel, the cast throws and the catch handles it.
            val response = gson.fromJson<Any>(jsonResponse.toString(), responseType) as ServerResponseModel<*>

            // Both error checks compare "error" case-sensitively, while the success check ignores
            // case. So a status of "ERROR" falls to the last branch.
            if (response.status == "error" && response.statusCode > 0 && response.errorMessage.isNotBlankText()) {
                HostApi.ApiResult.Failure(
                    ApiError(
                        statusCode = response.statusCode,
                        message = response.errorMessage
                    )
                )
            } else if (response.status == "error" && response.message.isNotBlankText()) {
                // An error with no positive code but a message gets -1. For example, status
                // "error", statusCode 0 and message "Expired" gives ApiError(-1, "Expired").
                HostApi.ApiResult.Failure(
                    ApiError(
                        statusCode = -1,
                        message = response.message
                    )
                )
            } else if (response.status.isNotBlankText() && response.status.equals("success", true)) {
                // Unchecked cast: a data value of the wrong type is not caught here and only fails
                // when the caller uses it as T.
                @Suppress("UNCHECKED_CAST")
                HostApi.ApiResult.Success(response.data as T)
            } else {
                // Any other status, including a blank one, fails with the model's code and
                // errorMessage, falling back to message.
                HostApi.ApiResult.Failure(
                    ApiError(
                        statusCode = response.statusCode,
                        message = response.errorMessage ?: response.message
                    )
                )
            }
        } catch (cause: Exception) {
            // Network, JSON and cast exceptions all become a parse-error failure carrying the
            // exception's localized message.
            HostApi.ApiResult.Failure(
                ApiError(
                    statusCode = ErrorType.ERROR_PARSE.numVal,
                    message = cause.localizedMessage
                )
            )
        }
    }
}
