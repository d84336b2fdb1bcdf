package com.dalteza.fusionapplication.feature.gallagher.registration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalteza.fusionapplication.common.base.ResourceWrapper

/**
 * Makes the registration screen's view model (the name is the one the screen uses).
 */
class OrderSummaryPresenter(private val resourceWrapper: ResourceWrapper) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GallagherRegistrationViewModel(resourceWrapper) as T
}
