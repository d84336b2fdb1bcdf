/*
 * Holds the tip sheet's price state and the card id used for pricing. selectTip posts Loading at
 * once, then passes the tip through the debounced requester, which prices the order with the
 * current OrderSession data and the vendor's first payment type. On success, the callback stores
 * tipAmount and publishes the formatted total; on error, it publishes a Failure. loadCards runs
 * separately and picks cardId, which the price requests then send. LiveData.value must be set on
 * the main thread, so these callbacks need to arrive there.
 */
package com.dalteza.fusionapplication.feature.ordering.tipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.text.debounce
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPriceDetails
import com.dalteza.fusionapplication.data.repository.OrderRepository
import com.dalteza.fusionapplication.data.repository.PaymentRepository
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.matter.uncommons.R
import ordersupport.OrderSession
import theme.ApiError
import theme.Resource

class OrderTippingViewModel(
    private val orderingRepository: OrderRepository,
    private val paymentRepository: PaymentRepository,
    private val sharedPrefWrapper: AppPreferences,
    private val resourceWrapper: ResourceWrapper,
) : ViewModel() {
    private var priceState = MutableLiveData<Resource<String>>()
    val priceLiveData: LiveData<Resource<String>> get() = priceState

    /**
     * Set only by loadCards; requests made before the cards arrive use the initial value.
     */
    private var cardId: String = ""

    /**
     * Read by the sheet when sending; it holds totals.amount from the last successful response.
     */
    var tipAmount: Float = 0f

    // Debounces tip changes before requesting the order price, using the default delay
    private val priceRequester: (Int) -> Unit =
        debounce(coroutineScope = viewModelScope, function = ::makeGetOrderPriceCall)

    fun selectTip(tipIndex: Int) {
        // Posted before the debounce so the send button disables as soon as the tip changes.
        priceState.value = Resource.Loading()
        priceRequester(tipIndex)
    }

    private fun makeGetOrderPriceCall(tipIndex: Int) {
        val vendor = OrderSession.vendor
        orderingRepository.getOrderPricing(
            cardId,
            vendor?.details?.vendorID ?: "",
            OrderSession.cartProducts,
            OrderSession.promoCode,
            OrderSession.orderTime,
            OrderSession.locationId,
            OrderSession.deliveryTimeId,
            tipIndex,
            OrderSession.vendor?.details?.paymentTypes?.firstOrNull() ?: PaymentType.INVALID_TYPE,
            object : ResponseCallback<OrderPriceDetails> {
                override fun onSuccess(data: OrderPriceDetails?) {
                    // A null body leaves the state at Loading, so sending stays disabled until
                    // another tip is chosen.
                    if (data == null) return
                    tipAmount = data.totals.amount
                    // For example, totals.tip 0 yields just the formatted amount, while a positive
                    // tip appends the ordering_tip text built from the formatted tip.
                    val amountText =
                        data.formattedTotals.amount +
                                if (data.totals.tip > 0f) resourceWrapper.getString(
                                    R.string.ordering_tip,
                                    data.formattedTotals.tip
                                )
                                else ""
                    priceState.value = Resource.Success(
                        amountText
                    )
                }

                override fun onError(errorResponse: ApiError) {
                    priceState.value =
                        Resource.Failure(
                            Throwable(errorResponse.message),
                        )
                }
            },
        )
    }

    fun loadCards() {
        paymentRepository.loadStripeCards(object : ResponseCallback<List<CardModel>> {
            override fun onSuccess(data: List<CardModel>?) {
                if (data == null) return
                var card: CardModel? = null
                val savedCardId = sharedPrefWrapper.cardId
                // A saved id is matched case-insensitively; with no saved id, the first card is
                // taken.
                if (savedCardId.isNullOrEmpty() == false && data.isNotEmpty() == true) {
                    card = data.find { savedCardId.equals(it.cardId, ignoreCase = true) }
                } else if (data.isNotEmpty()) {
                    card = data.first()
                }
                // Reached when the saved id matches no card; the first card is used and its id
                // replaces the saved one.
                if (card == null && data.isEmpty() == false) {
                    card = data.first()
                    sharedPrefWrapper.cardId = data.first().cardId
                }
                // An empty list leaves cardId unchanged.
                card?.cardId?.let { cardId = it }
            }

            override fun onError(errorResponse: ApiError) {
            }
        })
    }
}
