/*
 * Sends two POST requests for CSAT feedback: dismissing a feedback item and submitting a poll
 * answer. Both methods follow the same steps. They build a parameter map and pass it, with the
 * method name and listener, to buildUrl to get the URL. They then attach a body made by
 * toStringMap over createSignedParams for the same map and method. Finally they execute the
 * request with a Gson TypeToken, so the reply is parsed as a ServerResponseModel around the
 * response type. Results reach the caller only through the listener.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.google.gson.reflect.TypeToken
import csat.CsatPollAnswerResponse
import csat.DismissCsatResponse

/**
 * CSAT API Call Repository
 */
class CsatRepository : BaseRepository() {
    /**
     * Each method name goes to buildUrl, createSignedParams and execute alike, so one constant
     * keeps all three calls in agreement.
     */
    companion object {
        private const val CSAT_DISMISS_METHOD = "dismissCsat"
        private const val CSAT_POLL_ANSWER_METHOD = "putCsatPollAnswer"
    }

    /**
     * Calling API to dismiss CSAT feedback
     * @param id id of the feedback
     */
    fun dismissCsat(
        id: String,
        listener: ResponseCallback<DismissCsatResponse>
    ) {
        val parameters = mapOf("id" to id)
        val apiRequest = buildUrl(parameters, CSAT_DISMISS_METHOD, listener)
            .let { url ->
                ApiRequest().withMethod(ApiRequest.Method.POST, url)
                    .withBody(toStringMap(createSignedParams(parameters, CSAT_DISMISS_METHOD, listener)))
            }

        apiRequest.execute(CSAT_DISMISS_METHOD, DismissCsatTypeToken().type, listener)
    }

    /**
     * Calling API to put CSAT poll answer
     * @param id id of the feedback
     * @param rating rating of the feedback
     * @param comment comment of the feedback
     */
    fun putCsatPollAnswer(
        id: String,
        rating: String,
        comment: String?,
        listener: ResponseCallback<CsatPollAnswerResponse>
    ) {
        // comment may be null, and the null entry is kept in the map handed to buildUrl and
        // createSignedParams.
        val parameters = mapOf(
            "id" to id,
            "rating" to rating,
            "comment" to comment
        )
        val apiRequest = buildUrl(parameters, CSAT_POLL_ANSWER_METHOD, listener)
            .let { url ->
                ApiRequest().withMethod(ApiRequest.Method.POST, url)
                    .withBody(toStringMap(createSignedParams(parameters, CSAT_POLL_ANSWER_METHOD, listener)))
            }

        apiRequest.execute(CSAT_POLL_ANSWER_METHOD, PutCsatPollAnswerTypeToken().type, listener)
    }

    /**
     * A TypeToken subclass keeps the full generic type, such as
     * ServerResponseModel<DismissCsatResponse>, at runtime, which erasure would drop from a plain
     * class literal.
     */
    private class DismissCsatTypeToken : TypeToken<ServerResponseModel<DismissCsatResponse>>()
    private class PutCsatPollAnswerTypeToken : TypeToken<ServerResponseModel<CsatPollAnswerResponse>>()
}
