/*
 * Creates UploadViewModel around one shared repository; a requested class that UploadViewModel
 * cannot be assigned to fails the require check.
 */
package com.dalteza.fusionapplication.feature.upload

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the upload dialog's view model. */
class ViewModelFactory(private val repository: UploadRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(UploadViewModel::class.java)) { "Unknown ViewModel class" }
        return UploadViewModel(repository) as T
    }
}
