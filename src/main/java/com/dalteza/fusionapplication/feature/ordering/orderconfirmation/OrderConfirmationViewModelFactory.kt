/*
 * Supplies OrderConfirmationViewModel, built with the given OrderRepository, to viewModels. Any
 * other requested class is rejected with IllegalArgumentException.
 */
package com.dalteza.fusionapplication.feature.ordering.orderconfirmation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalteza.fusionapplication.data.repository.OrderRepository

class OrderConfirmationViewModelFactory(private val repository: OrderRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts ViewModel itself or any supertype, and the cast then still
        // yields an OrderConfirmationViewModel.
        if (modelClass.isAssignableFrom(OrderConfirmationViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return OrderConfirmationViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
