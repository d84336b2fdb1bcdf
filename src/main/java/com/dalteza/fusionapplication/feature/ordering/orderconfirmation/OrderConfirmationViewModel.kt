/*
 * Runs the cancel-order request for the confirmation screen and exposes its progress as LiveData
 * of Resource<String>. cancelOrder sets Loading at once. When the repository calls back, Loading
 * is replaced by Success holding the order id, or by Failure wrapping the API error message.
 */
package com.dalteza.fusionapplication.feature.ordering.orderconfirmation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.repository.OrderRepository
import theme.ApiError
import theme.Resource

class OrderConfirmationViewModel(private val repository: OrderRepository): ViewModel() {
    /**
     * Only this class writes to it. The fragment observes the read-only state view.
     */
    private var stateLiveData = MutableLiveData<Resource<String>>()
    val state: LiveData<Resource<String>> get() = stateLiveData

    fun cancelOrder(orderId: String) {
        // value is assigned directly, both here and in the callbacks, so each of these writes must
        // happen on the main thread.
        stateLiveData.value = Resource.Loading()
        repository.cancelOrder(orderId, object : ResponseCallback<Any> {
            override fun onSuccess(result: Any?) {
                stateLiveData.value = Resource.Success(orderId)
            }

            override fun onError(errorResponse: ApiError) {
                stateLiveData.value = Resource.Failure(Throwable(errorResponse.message))
            }
        })
    }
}
