/*
 * Declares payment and saved-card operations in two styles. Suspend functions return a
 * HostApi.ApiResult holding either the decoded data or an ApiError. Callback functions report
 * through a ResponseCallback.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.payments.ConfirmPaymentMethodResponse
import com.dalteza.fusionapplication.data.model.response.payments.SetupPaymentResponse
import com.dalteza.fusionapplication.feature.payment.CardModel
import theme.ApiError

interface PaymentRepository {

    suspend fun fetchStripeCards(): HostApi.ApiResult<List<CardModel>, ApiError>

    suspend fun confirmPaymentMethod(
        id: Int
    ): HostApi.ApiResult<ConfirmPaymentMethodResponse, ApiError>

    suspend fun createPaymentMethod(): HostApi.ApiResult<SetupPaymentResponse, ApiError>

    fun finalisePayment(
        paymentType: String,
        paymentId: String,
        listener: ResponseCallback<Any>
    )

    /**
     * Callback counterpart of fetchStripeCards, for callers that are not in a coroutine.
     */
    fun loadStripeCards(
        listener: ResponseCallback<List<CardModel>>
    )

    suspend fun deleteStripeCard(cardId: String): HostApi.ApiResult<List<CardModel>, ApiError>

}
