/*
 * Wraps the repository calls made for one receipt, fetching a vendor and cancelling an order, and
 * passes each asynchronous result to one listener. The listener is set after construction and is
 * nullable, so a result that arrives while it is null is dropped. The order model is kept public
 * so callers can read it.
 */
package com.dalteza.fusionapplication.feature.ordering.receipt

import com.dalteza.fusionapplication.common.base.BaseInteractor
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.data.repository.OrderRepository
import theme.ApiError
import timber.log.Timber

class OrderReceiptInteractor(
  val orderHistoryModel: OrderHistoryModel,
  private val repository: OrderRepository,
) : BaseInteractor() {
  var listener: OrderReceiptInteractorListener? = null

  interface OrderReceiptInteractorListener {
    fun onVendorLoaded(vendor: Vendor?)

    fun onError(message: String?)

    fun onOrderCancelled(orderId: String)
  }

  /**
   * On success the vendor is forwarded as given, even when null; on error the API message is
   * logged at debug level and then forwarded.
   */
  fun fetchVendor(vendorId: String) {
    repository.getVendor(
      vendorId,
      object : ResponseCallback<Vendor> {
        override fun onSuccess(vendor: Vendor?) {
          listener?.onVendorLoaded(vendor)
        }

        override fun onError(errorResponse: ApiError) {
          Timber.d(errorResponse.message)
          listener?.onError(errorResponse.message)
        }
      },
    )
  }

  /**
   * The response body is ignored; on success the listener receives the same orderId that was
   * passed in, so the caller knows which order was cancelled.
   */
  fun cancelOrder(orderId: String) {
    repository.cancelOrder(
      orderId,
      object : ResponseCallback<Any> {
        override fun onSuccess(response: Any?) {
          listener?.onOrderCancelled(orderId)
        }

        override fun onError(errorResponse: ApiError) {
          listener?.onError(errorResponse.message)
        }
      },
    )
  }
}
