/*
 * Wraps OrderRepository's cancel and history calls and forwards their results to a single listener
 * through Callback. Both methods return at once, and results arrive later through onOrdersLoaded,
 * onOrderCancelled or onError. When no listener is set, every result is dropped, so the listener
 * must be in place before a response comes back.
 */
package com.dalteza.fusionapplication.feature.ordering.orderhistory

import com.dalteza.fusionapplication.common.base.BaseInteractor
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.repository.OrderRepository
import theme.ApiError
import timber.log.Timber

class OrderHistoryInteractor(private val repository: OrderRepository) : BaseInteractor() {
    /**
     * Read by each callback when the response arrives, not when the request is made.
     */
    var listener: Callback? = null

    fun cancelOrder(orderId: String) {
        repository.cancelOrder(orderId, object : ResponseCallback<Any> {
            // The trailing ?: Unit lets these expression bodies still return Unit when no listener
            // is set.
            override fun onSuccess(result: Any?) = listener?.onOrderCancelled(orderId) ?: Unit
            override fun onError(errorResponse: ApiError) = listener?.onError(errorResponse.message) ?: Unit
        })
    }

    fun loadOrderHistory(orderId: String?) {
        repository.getOrderHistory(orderId, object : ResponseCallback<ArrayList<OrderHistoryModel>> {
            // A null result is passed on as an empty list, so the listener never receives null
            // orders.
            override fun onSuccess(result: ArrayList<OrderHistoryModel>?) =
                listener?.onOrdersLoaded(result ?: ArrayList()) ?: Unit

            override fun onError(errorResponse: ApiError) {
                // Only history errors are logged. Cancel errors are forwarded without logging.
                Timber.d(errorResponse.message)
                listener?.onError(errorResponse.message) ?: Unit
            }
        })
    }

    interface Callback {
        fun onOrdersLoaded(orders: ArrayList<OrderHistoryModel>)
        fun onError(message: String?)
        /**
         * Declared nullable, but cancelOrder always passes the non-null id it was given.
         */
        fun onOrderCancelled(orderId: String?)
    }
}
