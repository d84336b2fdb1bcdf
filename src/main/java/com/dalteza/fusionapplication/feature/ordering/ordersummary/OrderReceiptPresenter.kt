/*
 * Wraps the order and payment repositories for the summary screen and reports every outcome back
 * to the linked OrderSummaryPresenter. That link must be set with setOrderSummaryPresenter first,
 * because each report is a null-safe call that is dropped otherwise. A refused price or order
 * leads to a vendor fetch in checkStock, which tells the summary which cart lines can no longer be
 * sold. A placed order that needs action goes through finalisePayment before it is reported as
 * placed.
 */
package com.dalteza.fusionapplication.feature.ordering.ordersummary

import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.ordering.OrderDeliveryLocationModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPlaced
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPriceDetails
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.data.repository.OrderRepository
import com.dalteza.fusionapplication.data.repository.PaymentRepository
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct
import theme.ApiError

/**
 * The order summary's requests: the vendor's delivery locations, the order's price, and placing
 * the order (finalising the card payment when the server asks for it). Results go to the summary
 * presenter it is linked to.
 */
class OrderReceiptPresenter(
    private val orderRepository: OrderRepository,
    private val paymentRepository: PaymentRepository,
) {

    private var orderSummaryPresenter: OrderSummaryPresenter? = null

    fun setOrderSummaryPresenter(orderSummaryPresenter: OrderSummaryPresenter?) {
        this.orderSummaryPresenter = orderSummaryPresenter
    }

    fun fetchDeliveryLocations(vendorId: String) {
        orderRepository.getVendorDeliveryLocations(vendorId, object : ResponseCallback<ArrayList<OrderDeliveryLocationModel>> {
            override fun onSuccess(data: ArrayList<OrderDeliveryLocationModel>?) {
                // A null list is reported as an empty one.
                orderSummaryPresenter?.onDeliveryLocationsLoaded(data.orEmpty())
            }

            override fun onError(errorResponse: ApiError) {
                // A failed fetch is reported as an empty list, not as an error, so the summary
                // carries on as if the vendor had no delivery locations.
                orderSummaryPresenter?.onDeliveryLocationsLoaded(emptyList())
            }
        })
    }

    /** Prices the cart; [promoCode] is the code being tried, whose failure the summary shows. */
    fun priceOrder(
        cardId: String,
        vendorId: String,
        products: List<CartProduct>,
        promoCode: String?,
        deliveryDate: String?,
        deliveryLocation: Int?,
        deliveryTime: Int?,
        paymentType: PaymentType,
    ) {
        orderRepository.getOrderPricing(
            cardId, vendorId, products, promoCode, deliveryDate, deliveryLocation, deliveryTime, 0, paymentType,
            object : ResponseCallback<OrderPriceDetails> {
                override fun onSuccess(data: OrderPriceDetails?) {
                    // A null body sends nothing back, so the summary keeps its previous price.
                    if (data != null) orderSummaryPresenter?.onPriceLoaded(data, promoCode)
                }

                override fun onError(errorResponse: ApiError) {
                    // The trailing lambda replaces checkStock's default. If every product is still
                    // in stock, the failure goes back as a price error tied to promoCode; if some
                    // are sold out, it goes back through onOrderFailed with their ids.
                    checkStock(vendorId, products, errorResponse.message) { orderSummaryPresenter?.onPriceError(errorResponse.message, promoCode) }
                }
            })
    }

    fun placeOrder(
        cardId: String,
        vendorId: String,
        cost: Float,
        products: List<CartProduct>,
        promoCode: String?,
        deliveryDate: String?,
        deliveryLocation: Int?,
        deliveryTime: Int?,
        customFields: Map<String, String>?,
        gratuityId: Int,
        paymentType: PaymentType,
    ) {
        orderRepository.placeOrder(
            cardId, vendorId, cost, products, promoCode, deliveryDate, deliveryLocation, deliveryTime,
            customFields, gratuityId, paymentType,
            object : ResponseCallback<OrderPlaced> {
                override fun onSuccess(data: OrderPlaced?) {
                    if (data == null) {
                        orderSummaryPresenter?.onOrderFailed(null, emptyList())
                    } else if (data.requiresAction && data.orderId != null) {
                        finalisePayment(data)
                    } else {
                        orderSummaryPresenter?.onOrderPlaced(data)
                    }
                }

                override fun onError(errorResponse: ApiError) {
                    // Uses checkStock's default, so a refused order always ends in onOrderFailed:
                    // with the sold-out ids, or with an empty list and the server message.
                    checkStock(vendorId, products, errorResponse.message)
                }
            })
    }

    private fun finalisePayment(order: OrderPlaced) {
        // The order counts as placed only after finalising succeeds, and it is the OrderPlaced
        // from placeOrder that is passed on, not the finalise response.
        paymentRepository.finalisePayment("order", order.orderId.orEmpty(), object : ResponseCallback<Any> {
            override fun onSuccess(data: Any?) {
                orderSummaryPresenter?.onOrderPlaced(order)
            }

            override fun onError(errorResponse: ApiError) {
                orderSummaryPresenter?.onOrderFailed(errorResponse.message, emptyList())
            }
        })
    }

    /** After a refused order or price, the vendor's menu tells which cart products are sold out or gone; [inStock] if none. */
    private fun checkStock(vendorId: String, products: List<CartProduct>, message: String?,
                           inStock: () -> Unit = { orderSummaryPresenter?.onOrderFailed(message, emptyList()) }) {
        orderRepository.getVendor(vendorId, object : ResponseCallback<Vendor> {
            override fun onSuccess(data: Vendor?) {
                // Products from all menu sections, keyed by menu id; a null vendor or menu gives
                // an empty map.
                val menu = data?.menu.orEmpty().flatMap { it.products }.associateBy { it.id }
                // `!= false` treats a line as sold out both when its menu entry says so and when
                // its id is missing from the menu. Example: the cart holds ids A and B, and the
                // menu only has A with soldOut false, so only B's uniqueId is returned.
                val soldOut = products.filter { menu[it.id]?.soldOut != false }.map { it.uniqueId }
                if (soldOut.isEmpty()) inStock() else orderSummaryPresenter?.onOrderFailed(message, soldOut)
            }

            override fun onError(errorResponse: ApiError) {
                // When the vendor can't be fetched, stock is unknown and the caller's in-stock
                // path runs.
                inStock()
            }
        })
    }
}
