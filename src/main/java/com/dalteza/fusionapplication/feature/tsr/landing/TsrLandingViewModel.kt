/*
 * Loads the TSR form for the current building and publishes it as a Resource through LiveData,
 * moving from Loading to Success or Failure.
 */
package com.dalteza.fusionapplication.feature.tsr.landing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.data.HostApi.ApiResult
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.tsr.TsrFormResponse
import com.dalteza.fusionapplication.data.repository.TsrRepository
import kotlinx.coroutines.launch
import theme.Resource
import theme.Resource.Failure
import theme.Resource.Loading
import theme.Resource.Success

class TsrLandingViewModel(
    val repository: TsrRepository,
    val buildingDataModel: BuildingDataModel
) : ViewModel() {

    private var state: MutableLiveData<Resource<TsrFormResponse>> = MutableLiveData()

    fun getState(): LiveData<Resource<TsrFormResponse>> = state

    fun fetchTsrForm(integration: String) {
        // Loading is set synchronously before the coroutine starts, so observers see it at once.
        state.value = Loading()
        viewModelScope.launch {
            // On failure only the reason's message is kept; it is wrapped in a new Throwable for
            // the fragment.
            state.value = when (val result = repository.fetchTsrForm(buildingDataModel.buildingID, integration)) {
                is ApiResult.Success -> Success(result.value)
                is ApiResult.Failure -> Failure(Throwable(result.reason.message))
            }
        }
    }
}
