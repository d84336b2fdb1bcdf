package com.dalteza.fusionapplication.feature.gallagher.credentials

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.base.ResourceWrapper

/**
 * Makes the credentials screen's view model (the name is the one the screen uses).
 */
class OrderSummaryPresenter(
    private val resourceWrapper: ResourceWrapper,
    private val buildConfigMetadata: AppContextHolder,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        GallagherCredentialsViewModel(resourceWrapper, buildConfigMetadata) as T
}
