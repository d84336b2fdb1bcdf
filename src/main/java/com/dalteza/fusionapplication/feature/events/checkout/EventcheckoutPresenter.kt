/*
 * Backs the event checkout screen by calling repositories from `dependencies` and reporting to the
 * view set with `attachView`. The usual path is accepting policies, then `submitBooking`, which
 * either finishes at once or asks the view for a card challenge. `onPaymentResult` then settles
 * that challenge with the server. `pendingReferenceCode` carries the booking's reference from
 * `submitBooking` to `onPaymentResult`, so the two calls must come in that order on the same
 * instance. Every call except `loadPaymentCards` shows loading and hides it on both success and
 * error.
 */
package com.dalteza.fusionapplication.feature.events.checkout

import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.request.PolicyRequestUnit
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel
import com.dalteza.fusionapplication.data.model.response.adhocorder.AdHocOrderCostResponse
import com.dalteza.fusionapplication.data.model.response.events.BookEventResponse
import com.dalteza.fusionapplication.data.policy.Policy
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import theme.ApiError

/**
 * The event checkout: the saved cards, accepting the event's policies, placing the booking, the
 * card payment's confirmation and, when the server says the price has changed, the new prices.
 */
class EventcheckoutPresenter(
    private val dependencies: PresenterDependencies,
    private val preferences: AppPreferences,
    private val resourceWrapper: ResourceWrapper,
) : BasePresenter() {

    interface View : BasePresenter.BaseView {
        fun presentPaymentChallenge(secret: String, key: String, accountId: String, bookingId: String)
        fun presentUnknownPaymentProvider()
        fun presentCard(card: PaymentMethod.CardMethod)
        fun onShowPaymentError(errorCode: Int?, msg: String?)
        fun eventBookedSuccessfully(refCode: String)
        fun updatePrices(adHocOrderCostItem: AdHocOrderCostItem)
        fun onTnCsAccepted()
    }

    /**
     * Null after `attachView(null)`. Answers that arrive then are dropped.
     */
    private var view: View? = null
    /**
     * Overwritten by every booking response, even with null.
     */
    private var pendingReferenceCode: String? = null

    fun attachView(view: View?) {
        this.view = view
    }

    /** Offers the first saved card; with none, the user picks a method on the payment sheet. */
    fun loadPaymentCards() {
        dependencies.paymentRepository.loadStripeCards(object : ResponseCallback<List<CardModel>> {
            override fun onSuccess(data: List<CardModel>?) {
                // A null or empty list, or one with only blank card ids, returns silently. The
                // filter leaves `cardId` non-null for the `!!` below, and missing last4 or brand
                // become empty strings.
                val card = data?.firstOrNull { !it.cardId.isNullOrBlank() } ?: return
                view?.presentCard(PaymentMethod.CardMethod(card.cardId!!, card.last4 ?: "", card.brand ?: ""))
            }

            override fun onError(errorResponse: ApiError) {
                // Without saved cards the payment sheet still offers a new card.
            }
        })
    }

    fun acceptPolicies(policies: ArrayList<Policy>) {
        view?.showLoading()
        // Each policy is wrapped in a `PolicyRequestUnit`, in the same order.
        val units = policies.mapTo(ArrayList()) { PolicyRequestUnit(it) }
        dependencies.policyRepository.acceptPolicies(units, object : ResponseCallback<String> {
            override fun onSuccess(data: String?) {
                view?.hideLoading()
                view?.onTnCsAccepted()
            }

            // Policy failures go through the payment error path, with the server's status code.
            override fun onError(errorResponse: ApiError) {
                view?.hideLoading()
                view?.onShowPaymentError(errorResponse.statusCode, errorResponse.message)
            }
        })
    }

    /**
     * Books the session. A card payment the bank wants confirmed comes back with the payment's
     * client secret: the view runs the challenge, then onPaymentResult finishes the booking.
     */
    fun submitBooking(payload: Map<String, Any?>) {
        view?.showLoading()
        dependencies.eventsRepository.bookEvents(payload, object : ResponseCallback<BookEventResponse> {
            override fun onSuccess(data: BookEventResponse?) {
                view?.hideLoading()
                // Falls back to the reference code, then to "". For example, a null `bookingId`
                // with `referenceCode` "R1" gives "R1".
                val bookingId = data?.bookingId ?: data?.referenceCode ?: ""
                val secret = data?.clientSecret
                pendingReferenceCode = data?.referenceCode
                when {
                    // No client secret means nothing to confirm, so the booking stands, named by
                    // its reference code when present.
                    secret.isNullOrBlank() -> view?.eventBookedSuccessfully(data?.referenceCode ?: bookingId)
                    // A missing or blank provider counts as Stripe, and the match ignores case, so
                    // "Stripe" also qualifies. A non-blank secret implies `data` is non-null here.
                    data.paymentProvider.isNullOrBlank() || data.paymentProvider.equals(STRIPE, true) ->
                        view?.presentPaymentChallenge(secret, data.publishableKey ?: "", data.accountId ?: "", bookingId)
                    else -> view?.presentUnknownPaymentProvider()
                }
            }

            override fun onError(errorResponse: ApiError) {
                view?.hideLoading()
                view?.onShowPaymentError(errorResponse.statusCode, errorResponse.message)
            }
        })
    }

    /** Asks the server for the order's cost again (after it said the price had changed). */
    @Suppress("UNCHECKED_CAST")
    fun validateCost(payload: Map<String, Any?>) {
        view?.showLoading()
        val request = AdHocOrderCostRequest().apply {
            orderType = AdHocOrderCostRequest.EVENT_REQUEST
            // The payload keys must match these names. A non-String value throws on the `as`
            // casts, while `capture_fields` uses a safe cast and falls back to an empty list.
            eventId = payload["eventid"] as String?
            sessionId = payload["sessionid"] as String?
            sessionTime = payload["session_time"] as String?
            captureFields = payload["capture_fields"] as? ArrayList<CaptureFieldsModel> ?: ArrayList()
        }
        dependencies.adHocOrderRepository.postAdHocOrderCost(request, object : ResponseCallback<AdHocOrderCostResponse> {
            override fun onSuccess(data: AdHocOrderCostResponse?) {
                view?.hideLoading()
                // A null body hides loading and leaves the prices unchanged.
                data?.let { view?.updatePrices(it.mapDataToAdHocOrderCost()) }
            }

            override fun onError(errorResponse: ApiError) {
                view?.hideLoading()
                // Unlike booking errors, no status code is passed.
                view?.onShowPaymentError(null, errorResponse.message)
            }
        })
    }

    /** After the card challenge: the server settles the booking's payment, then the booking stands. */
    fun onPaymentResult(bookingId: String) {
        view?.showLoading()
        // Settles the payment for an event-type booking.
        dependencies.paymentRepository.finalisePayment(PAYMENT_TYPE_EVENT, bookingId, object : ResponseCallback<Any> {
            override fun onSuccess(data: Any?) {
                view?.hideLoading()
                // The reference code saved by `submitBooking` is preferred over the booking id.
                view?.eventBookedSuccessfully(pendingReferenceCode ?: bookingId)
            }

            override fun onError(errorResponse: ApiError) {
                view?.hideLoading()
                view?.onShowPaymentError(null, errorResponse.message)
            }
        })
    }

    private companion object {
        const val STRIPE = "stripe"
        const val PAYMENT_TYPE_EVENT = "event"
    }
}
