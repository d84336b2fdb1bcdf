/*
 * Holds one checkout's state for CheckoutFragment. setup stores the info and cost and picks a
 * first payment method, loading the saved cards when cards are offered. The fragment reads the
 * summary, total and method label from here and may replace the method. checkout then places a
 * space booking through CheckoutRepository and reports the result through state.
 */
package com.dalteza.fusionapplication.feature.payment.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.sharedspace.BookSpaceResponse
import com.dalteza.fusionapplication.data.repository.PaymentRepository
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import com.matter.uncommons.R
import theme.ApiError
import java.text.SimpleDateFormat
import java.util.Locale
import theme.Resource

/**
 * A checkout: the order's cost, the way it is paid (the default saved card when cards are taken,
 * else pay later) and placing it. Paying needs a method; a card must be added first when there is
 * none.
 */
class CheckoutViewModel(
    private val checkoutRepository: CheckoutRepository,
    private val paymentRepository: PaymentRepository,
    private val preferences: AppPreferences,
    private val resources: ResourceProvider,
    private val dateFormats: DateFormats,
) : ViewModel() {

    /**
     * Null while cards are loading and when no method can be offered; checkout does nothing in
     * that case.
     */
    private val _paymentMethod = MutableLiveData<PaymentMethod?>()
    val paymentMethod: LiveData<PaymentMethod?> get() = _paymentMethod

    private val _state = MutableLiveData<Resource<BookSpaceResponse>>()
    /** Loading while the order is placed, then the booking made or the failure. */
    val state: LiveData<Resource<BookSpaceResponse>> get() = _state

    /**
     * Set only by setup. Reading either one before setup throws.
     */
    lateinit var info: CheckoutInfo
        private set
    lateinit var cost: AdHocOrderCostItem
        private set

    fun setup(info: CheckoutInfo, cost: AdHocOrderCostItem) {
        this.info = info
        this.cost = cost
        // On a later setup, such as after the view is rebuilt, a method already chosen or
        // defaulted is kept and the cards are not loaded again.
        if (_paymentMethod.value != null) return
        if (PaymentType.CARD in info.paymentTypes) {
            paymentRepository.loadStripeCards(object : ResponseCallback<List<CardModel>> {
                override fun onSuccess(value: List<CardModel>?) {
                    // The check keeps a method the user picked while the cards were loading.
                    if (_paymentMethod.value == null) _paymentMethod.value = defaultMethod(value.orEmpty())
                }

                override fun onError(errorResponse: ApiError) {
                    // A failed card load falls back as if no cards were saved.
                    if (_paymentMethod.value == null) _paymentMethod.value = defaultMethod(emptyList())
                }
            })
        } else {
            _paymentMethod.value = defaultMethod(emptyList())
        }
    }

    /** The saved default card, else the first card; with no card, pay later when it is offered. */
    private fun defaultMethod(cards: List<CardModel>): PaymentMethod? {
        val savedId = preferences.cardId
        // For example, saved id "b" with cards a and b gives b, and saved id "z" gives a. No cards
        // gives pay later if it is offered, else null.
        val card = cards.firstOrNull { it.cardId == savedId } ?: cards.firstOrNull()
        return when {
            card != null -> PaymentMethod.CardMethod(card.cardId, card.last4, card.brand.orEmpty())
            PaymentType.LATER in info.paymentTypes -> PaymentMethod.PayLaterMethod
            else -> null
        }
    }

    fun selectPaymentMethod(method: PaymentMethod) {
        _paymentMethod.value = method
    }

    /** The total with the building's currency, e.g. "$18.00". */
    fun formattedTotal(): String = String.format("%s%.2f", info.currencySymbol.orEmpty(), cost.totalCost)

    /** The booking's lines: the day in the building's date format, the start and length, the place and attendees. */
    fun summary(): List<String> {
        // Other kinds of checkout have no lines.
        val spaces = info as? CheckoutInfo.SpacesCheckoutInfo ?: return emptyList()
        val day = spaces.selectedDate?.let { date ->
            runCatching {
                // The date is read as yyyy-MM-dd and written in the building's pattern, or "d MMM
                // yyyy" when it has none. Any exception while parsing or formatting keeps the raw
                // text.
                SimpleDateFormat(dateFormats.date ?: "d MMM yyyy", Locale.getDefault())
                    .format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!!)
            }.getOrDefault(date)
        }
        // Null lines are dropped, and the day and start time share one line. For example, a
        // missing day with start "10:00" gives "10:00", and when both are missing the line is
        // dropped.
        return listOfNotNull(
            spaces.itemTitle,
            listOfNotNull(day, spaces.startTime).joinToString(" ").ifEmpty { null },
            spaces.durationInMinutes?.let { resources.getString(R.string.checkout_duration, it) },
            spaces.location,
            spaces.numberOfAttendees?.let { resources.getString(R.string.checkout_attendees, it) },
            spaces.feeAndPeriod,
        )
    }

    /** What the selected method reads as on the screen. */
    fun paymentMethodLabel(method: PaymentMethod?): String = when (method) {
        is PaymentMethod.CardMethod -> "${method.brand} ${resources.getString(R.string.payment_card_brand_and_number, method.last4)}".trim()
        PaymentMethod.PayLaterMethod -> resources.getString(R.string.payment_later)
        PaymentMethod.PayOnArrivalMethod -> resources.getString(R.string.payment_on_arrival)
        // With no method yet, the label is the prompt to choose one.
        null -> resources.getString(R.string.checkout_choose_payment)
    }

    fun checkout() {
        // Does nothing without a method, or for checkout kinds other than space bookings.
        val method = _paymentMethod.value ?: return
        val spaces = info as? CheckoutInfo.SpacesCheckoutInfo ?: return
        // Loading is posted before the request, so the fragment shows progress straight away.
        _state.value = Resource.Loading()
        checkoutRepository.bookSpace(spaces, method, object : ResponseCallback<BookSpaceResponse> {
            override fun onSuccess(value: BookSpaceResponse?) {
                // An empty response body counts as a failure with no throwable, so the fragment
                // shows its generic message.
                _state.value = if (value != null) Resource.Success(value) else Resource.Failure()
            }

            override fun onError(errorResponse: ApiError) {
                // The server error's message becomes the throwable's message.
                _state.value = Resource.Failure(Throwable(errorResponse.message))
            }
        })
    }
}
