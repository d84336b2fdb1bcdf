/*
 * Implements PaymentRepository with two transports. The suspend methods call HostApi.makeRequest
 * with an endpoint name and a TypeToken for the response. finalisePayment and loadStripeCards use
 * the URL and body helpers inherited from BaseRepository and send through ApiRequest with a
 * ResponseCallback. The only state held is the api passed in.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.payments.ConfirmPaymentMethodResponse
import com.dalteza.fusionapplication.data.model.response.payments.SetupPaymentResponse
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.google.gson.reflect.TypeToken
import theme.ApiError

class PaymentRepositoryImpl(private val api: HostApi) : BaseRepository(), PaymentRepository {

    override suspend fun fetchStripeCards(): HostApi.ApiResult<List<CardModel>, ApiError> {
        // Reads the same get_stripe_cards endpoint as loadStripeCards but returns the result
        // instead of calling a listener. Only the endpoint name and response type are passed.
        return api.makeRequest("get_stripe_cards", object : TypeToken<ServerResponseModel<List<CardModel>>>() {}.type)
    }

    override suspend fun confirmPaymentMethod(id: Int): HostApi.ApiResult<ConfirmPaymentMethodResponse, ApiError> {
        val dataType = object : TypeToken<ServerResponseModel<ConfirmPaymentMethodResponse>>() {}.type
        // The id is sent as the payload with POST. createPaymentMethod below passes neither a
        // payload nor a request type.
        return api.makeRequest(
            "confirmPaymentMethod",
            responseType = dataType,
            payload = mapOf("id" to id),
            requestType = HostApi.RequestType.POST
        )
    }

    override suspend fun createPaymentMethod(): HostApi.ApiResult<SetupPaymentResponse, ApiError> {
        val dataType = object : TypeToken<ServerResponseModel<SetupPaymentResponse>>() {}.type
        return api.makeRequest(
            "createPaymentMethod",
            responseType = dataType,
        )
    }

    override fun finalisePayment(paymentType: String, paymentId: String, listener: ResponseCallback<Any>) {
        val url = buildUrl(null, "finalisePayment", listener)
        // Type and id go into a JSON body that toParams turns into request params, the same route
        // placeOrder in OrderRepository uses.
        val params = toParams(
            toJsonBody(mapOf("type" to paymentType, "id" to paymentId), "finalisePayment", listener)
        )
        val type = object : TypeToken<ServerResponseModel<Any>>() {}.type
        ApiRequest().setup(1, url).setParams(params).execute("finalisePayment", type, listener)
    }

    override suspend fun deleteStripeCard(id: String): HostApi.ApiResult<List<CardModel>, ApiError> {
        val dataType = object : TypeToken<ServerResponseModel<List<CardModel>>>() {}.type
        // The card id is sent under the key card_id. The interface names this parameter cardId
        // while this override names it id.
        return api.makeRequest(
            endpoint = "delete_stripe_card",
            responseType = dataType,
            payload = mapOf("card_id" to id),
            requestType = HostApi.RequestType.POST
        )
    }

    override fun loadStripeCards(listener: ResponseCallback<List<CardModel>>) {
        // An empty map is passed to buildUrl here, not null as in finalisePayment. The token names
        // ArrayList<CardModel>, which still fits the listener's List<CardModel> type.
        val url = buildUrl(mapOf(), "get_stripe_cards", listener)
        val type = object : TypeToken<ServerResponseModel<ArrayList<CardModel>>>() {}.type
        ApiRequest().setup(0, url).execute("get_stripe_cards", type, listener)
    }

    companion object {

    }
}
