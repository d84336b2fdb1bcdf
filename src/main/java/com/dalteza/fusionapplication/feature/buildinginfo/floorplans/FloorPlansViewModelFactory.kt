/*
 * Lets ViewModelProviders build FloorPlansViewModel with the given repository; a request for any
 * unrelated class throws IllegalArgumentException.
 */
package com.dalteza.fusionapplication.feature.buildinginfo.floorplans

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalteza.fusionapplication.data.repository.TenantFloorPlansRepository

class FloorPlansViewModelFactory(private val repository: TenantFloorPlansRepository): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype, such as ViewModel itself.
        return if (modelClass.isAssignableFrom(FloorPlansViewModel::class.java))
            FloorPlansViewModel(repository) as T
        else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
