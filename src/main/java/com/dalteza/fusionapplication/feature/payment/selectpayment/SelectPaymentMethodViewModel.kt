/*
 * Builds the rows of the payment method list and holds which method is selected. The caller sets
 * the on-arrival label and then the payment types. When CARD is among the types, the saved cards
 * are fetched from the repository, and state goes to Loading and then to Success or Failure. Every
 * change rebuilds the whole list from paymentOptions, cards, onArrivalLabel and selectedMethod. A
 * row's tap calls selectMethod, which publishes again with the new check marks, and the add row
 * only sets addCardEvent.
 */
package com.dalteza.fusionapplication.feature.payment.selectpayment

import adapter.BaseAdapterItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.repository.PaymentRepository
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import com.matter.uncommons.R
import theme.ApiError
import theme.Resource

/**
 * The payment methods a vendor takes: each saved card (when cards are taken, with a row to add
 * one), pay on arrival and pay later. One is selected at a time.
 */
class SelectPaymentMethodViewModel(
    private val paymentRepository: PaymentRepository,
    private val resources: ResourceProvider,
    private val preferences: AppPreferences,
) : ViewModel() {

    private val _state = MutableLiveData<Resource<List<BaseAdapterItem<*>>>>()
    val state: LiveData<Resource<List<BaseAdapterItem<*>>>> get() = _state

    private val _addCardEvent = MutableLiveData<Unit>()
    val addCardEvent: LiveData<Unit> get() = _addCardEvent

    /**
     * rows() compares this by id alone, so a method whose id matches no row leaves every row
     * unchecked.
     */
    var selectedMethod: PaymentMethod? = null
        private set

    private var onArrivalLabel: String? = null
    private var paymentOptions: List<PaymentType> = emptyList()
    private var cards: List<CardModel> = emptyList()

    fun selectMethod(method: PaymentMethod?) {
        selectedMethod = method
        publish()
    }

    /**
     * Does not publish; the label shows from the next rebuild, so set it before setPaymentOptions.
     */
    fun setOnArrivalLabel(label: String?) {
        onArrivalLabel = label
    }

    fun setPaymentOptions(options: List<PaymentType>) {
        paymentOptions = options
        if (PaymentType.CARD in options) loadCards() else publish()
    }

    /** A card chosen becomes the default card, and the list is loaded again with it. */
    fun confirmSelection() {
        val method = selectedMethod
        // Only a card choice is stored; picking pay on arrival or pay later leaves the saved card
        // id as it was.
        if (method is PaymentMethod.CardMethod) preferences.cardId = method.id
        if (PaymentType.CARD in paymentOptions) loadCards() else publish()
    }

    private fun loadCards() {
        // Loading carries the rows built from the cards held so far, so on the first load only the
        // add row and the other types show.
        _state.value = Resource.Loading(rows())
        paymentRepository.loadStripeCards(object : ResponseCallback<List<CardModel>> {
            override fun onSuccess(data: List<CardModel>?) {
                // A null list counts as no cards.
                cards = data.orEmpty()
                publish()
            }

            override fun onError(errorResponse: ApiError) {
                // Failure carries no rows, and the error's message is wrapped in a plain
                // Throwable.
                _state.value = Resource.Failure(Throwable(errorResponse.message))
            }
        })
    }

    private fun publish() {
        _state.value = Resource.Success(rows())
    }

    private fun rows(): List<BaseAdapterItem<*>> {
        val rows = ArrayList<BaseAdapterItem<*>>()
        // Rows follow the order of paymentOptions; for example, [LATER, CARD] with two cards gives
        // pay later, card, card, add card.
        paymentOptions.forEach { option ->
            when (option) {
                PaymentType.CARD -> {
                    cards.forEach { card ->
                        val method = PaymentMethod.CardMethod(card.cardId.orEmpty(), card.last4.orEmpty(), card.brand.orEmpty())
                        // The label is the brand, a space, then the formatted last four digits,
                        // trimmed so a missing brand leaves no leading space.
                        rows.add(PaymentOptionItem(method.id, "${card.brand.orEmpty()} ${resources.getString(R.string.payment_card_brand_and_number, card.last4.orEmpty())}".trim(), selectedMethod?.id == method.id) { selectMethod(method) })
                    }
                    rows.add(AddPaymentOptionItem(resources.getString(R.string.payment_new_card)) { _addCardEvent.value = Unit })
                }
                PaymentType.ON_ARRIVAL -> rows.add(PaymentOptionItem(PaymentMethod.PayOnArrivalMethod.id, onArrivalLabel ?: resources.getString(R.string.payment_on_arrival), selectedMethod?.id == PaymentMethod.PayOnArrivalMethod.id) { selectMethod(PaymentMethod.PayOnArrivalMethod) })
                PaymentType.LATER -> rows.add(PaymentOptionItem(PaymentMethod.PayLaterMethod.id, resources.getString(R.string.payment_later), selectedMethod?.id == PaymentMethod.PayLaterMethod.id) { selectMethod(PaymentMethod.PayLaterMethod) })
            }
        }
        return rows
    }
}
