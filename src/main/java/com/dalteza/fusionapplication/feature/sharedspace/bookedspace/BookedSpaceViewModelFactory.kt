/*
 * Builds BookedSpaceViewModel with the repository it is given, for use by ViewModelProvider.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookedspace

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository

class BookedSpaceViewModelFactory(private val repository: SharedSpaceRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel itself, which the returned
        // instance satisfies.
        if (modelClass.isAssignableFrom(BookedSpaceViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BookedSpaceViewModel(repository) as T
        }
        // Reached for any class that a BookedSpaceViewModel cannot be assigned to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
