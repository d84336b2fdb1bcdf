/*
 * Creates a ChubbViewModel from the resource wrapper and context holder it was given.
 */
package com.dalteza.fusionapplication.feature.chubb

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.base.ResourceWrapper

/** Builds the Chubb screen's view model. */
class ChubbViewModelFactory(
    private val resourceWrapper: ResourceWrapper,
    private val contextHolder: AppContextHolder
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws IllegalArgumentException unless the requested class is ChubbViewModel or one of
        // its supertypes. This check guarantees that the unchecked cast below always holds.
        require(modelClass.isAssignableFrom(ChubbViewModel::class.java)) { "Unknown ViewModel class" }
        return ChubbViewModel(resourceWrapper, contextHolder) as T
    }
}
