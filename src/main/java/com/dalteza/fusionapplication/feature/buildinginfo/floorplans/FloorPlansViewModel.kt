/*
 * Turns the repository's floor plan responses into Resource states for the fragment.
 * loadFloorPlans first posts Loading, then either Success with a filtered list or Failure carrying
 * the API error message. floorPlansLiveData exposes the mutable state to observers as read-only.
 */
package com.dalteza.fusionapplication.feature.buildinginfo.floorplans

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.floorplans.FloorPlanResponse
import com.dalteza.fusionapplication.data.model.response.floorplans.FloorPlanType
import com.dalteza.fusionapplication.data.repository.TenantFloorPlansRepository
import model.FloorPlan
import theme.ApiError
import theme.Resource

class FloorPlansViewModel(private val repository: TenantFloorPlansRepository): ViewModel() {
    private var floorPlansState = MutableLiveData<Resource<List<FloorPlan>>>()

    val floorPlansLiveData: LiveData<Resource<List<FloorPlan>>>
        get() = floorPlansState

    fun loadFloorPlans() {
        floorPlansState.value = Resource.Loading()
        repository.loadFloorPlans(object : ResponseCallback<List<FloorPlanResponse>> {

            // Null data gives an empty Success. For example, a DEFAULT plan with a name and URL, a
            // DEFAULT plan with no URL and a plan of another type give a list holding only the
            // first.
            override fun onSuccess(data: List<FloorPlanResponse>?) {
                // Only default floor plans that have both a name and an image are kept
                floorPlansState.value = Resource.Success(
                    data?.filter { it.type == FloorPlanType.DEFAULT }?.mapNotNull { fp ->
                        fp.name?.let { name -> fp.imageurl?.let { url -> FloorPlan(name, url) } }
                    } ?: arrayListOf()
                )
            }

            override fun onError(errorResponse: ApiError) {
                // Only the message is kept, wrapped in a Throwable so the fragment can log it.
                floorPlansState.value = Resource.Failure(Throwable(errorResponse.message))
            }
        })
    }
}
