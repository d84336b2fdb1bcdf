/*
 * Reaches the subscription endpoints. The two reads go as GETs with their parameters in the URL.
 * Cancelling and changing the card go through post, which puts the same parameters both in the URL
 * and in a signed body. Every call except the history reads its reply as SubscriptionDetails, so a
 * cancel or a card change hands the listener the subscription as the server returns it.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.feature.subscription.details.SubscriptionDetails
import com.dalteza.fusionapplication.feature.subscription.history.SubscriptionHistoryItem
import com.google.gson.reflect.TypeToken

/** The user's subscriptions: one subscription, its cancellation, the card it is charged to, its history. */
class SubscriptionRepository : BaseRepository() {

    fun getSubscription(id: String, listener: ResponseCallback<SubscriptionDetails>) {
        val url = buildUrl(mapOf("id" to id), GET_SUBSCRIPTION, listener)
        ApiRequest().withMethod(ApiRequest.Method.GET, url)
            .execute(GET_SUBSCRIPTION, DetailsType().type, listener)
    }

    fun cancelSubscription(id: String, listener: ResponseCallback<SubscriptionDetails>) =
        post(CANCEL_SUBSCRIPTION, mapOf("id" to id), listener)

    fun updateSubscriptionCard(id: String, cardId: String, listener: ResponseCallback<SubscriptionDetails>) =
        post(UPDATE_CARD, mapOf("id" to id, "card_id" to cardId), listener)

    /** The history of one subscription, or of all the user's subscriptions when id is null. */
    fun getSubscriptionHistory(id: String?, listener: ResponseCallback<List<SubscriptionHistoryItem>>) {
        // A null id gives buildUrl no parameters at all, rather than an id set to null.
        val url = buildUrl(id?.let { mapOf("id" to it) }, GET_HISTORY, listener)
        ApiRequest().withMethod(ApiRequest.Method.GET, url)
            .execute(GET_HISTORY, HistoryType().type, listener)
    }

    /**
     * The parameters go into the URL and, signed, into the body as well, so the same values reach
     * the server twice.
     */
    private fun post(method: String, parameters: Map<String, Any?>, listener: ResponseCallback<SubscriptionDetails>) {
        val url = buildUrl(parameters, method, listener)
        ApiRequest().withMethod(ApiRequest.Method.POST, url)
            .withBody(toStringMap(createSignedParams(parameters, method, listener)))
            .execute(method, DetailsType().type, listener)
    }

    private class DetailsType : TypeToken<ServerResponseModel<SubscriptionDetails>>()
    /**
     * The history is parsed as an ArrayList; since that is a List, it fits the listener's List
     * type.
     */
    private class HistoryType : TypeToken<ServerResponseModel<ArrayList<SubscriptionHistoryItem>>>()

    /**
     * Each name is passed both to buildUrl and to execute, and post also hands it to
     * createSignedParams.
     */
    companion object {
        private const val GET_SUBSCRIPTION = "getSubscription"
        private const val CANCEL_SUBSCRIPTION = "cancelSubscription"
        private const val UPDATE_CARD = "updateSubscriptionCard"
        private const val GET_HISTORY = "getSubscriptionHistory"
    }
}
