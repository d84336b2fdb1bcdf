/*
 * Builds the parameters of a space booking from the checkout info and the chosen method. It signs
 * them and posts them to the bookSpace endpoint, then parses the reply as a BookSpaceResponse and
 * hands it to the listener.
 */
package com.dalteza.fusionapplication.feature.payment.checkout

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.sharedspace.BookSpaceResponse
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.google.gson.reflect.TypeToken

/**
 * Places what a checkout is for, paid the way the user chose: by a saved card now (payment_method
 * NOW with the card's id) or later (LATER).
 */
open class CheckoutRepository : BaseRepository() {

    fun bookSpace(info: CheckoutInfo.SpacesCheckoutInfo, paymentMethod: PaymentMethod, listener: ResponseCallback<BookSpaceResponse>) {
        // A card method sends NOW with its id. Any other method, pay on arrival included, sends
        // LATER with a null card_id. For example, a card with id "c1" gives NOW and "c1".
        val parameters = mapOf(
            "space_id" to info.spaceId,
            "selected_date" to info.selectedDate,
            "start_time" to info.startTime,
            "duration" to info.durationInMinutes,
            "attendees" to info.numberOfAttendees,
            "capture_fields" to info.captureFields.orEmpty(),
            "payment_method" to if (paymentMethod is PaymentMethod.CardMethod) "NOW" else "LATER",
            "card_id" to (paymentMethod as? PaymentMethod.CardMethod)?.id,
        )
        // The same method name builds the URL, signs the body and names the request. The anonymous
        // TypeToken keeps the generic response type for Gson.
        ApiRequest().withMethod(ApiRequest.Method.POST, buildUrl(null, BOOK_SPACE_METHOD, listener))
            .withBody(toStringMap(createSignedParams(parameters, BOOK_SPACE_METHOD, listener)))
            .execute(BOOK_SPACE_METHOD, object : TypeToken<ServerResponseModel<BookSpaceResponse>>() {}.type, listener)
    }

    companion object {
        private const val BOOK_SPACE_METHOD = "bookSpace"
    }
}
