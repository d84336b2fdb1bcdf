/*
 * Supplies OrderTippingViewModel with the two repositories, preferences and resource wrapper it
 * was given, so the sheet can pass constructor arguments through ViewModelProviders.
 */
package com.dalteza.fusionapplication.feature.ordering.tipping

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.repository.OrderRepository
import com.dalteza.fusionapplication.data.repository.PaymentRepository

class OrderTippingViewModelFactory(
    private val orderingRepository: OrderRepository,
    private val paymentRepository: PaymentRepository,
    private val sharedPrefWrapper: AppPreferences,
    private val resourceWrapper: ResourceWrapper,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also accepts any requested class that OrderTippingViewModel can be assigned to, which
        // makes the unchecked cast to T hold.
        if (modelClass.isAssignableFrom(OrderTippingViewModel::class.java)) {
            return OrderTippingViewModel(
                orderingRepository, paymentRepository, sharedPrefWrapper, resourceWrapper,
            ) as T
        }
        // Any other class cannot be built here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
