/*
 * book publishes Loading at once, then calls the repository in viewModelScope and publishes the
 * outcome to result, which LoadingBayRequestFragment observes. Success carries the response
 * message, which may be null; Failure wraps the reason's message in a Throwable so the fragment
 * can show it.
 */
package com.dalteza.fusionapplication.feature.loadingbay.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.repository.LoadingBayRepository
import kotlinx.coroutines.launch
import theme.Resource

/**
 * Books a loading bay; the result is the server's message.
 */
class LoadingBayRequestViewModel(
    private val repository: LoadingBayRepository,
    private val dateFormats: DateFormats,
    private val resources: ResourceProvider
) : ViewModel() {

    private val _result = MutableLiveData<Resource<String?>>()
    val result: LiveData<Resource<String?>> get() = _result

    fun book(
        loadingBayId: Int, buildingId: Int, floor: String, suite: String, accessDate: String,
        deliveryCompanyName: String, vehicleType: String, registrationNumber: String, startTime: String,
        comments: String
    ) {
        // Set synchronously, so the spinner shows before the request starts; the coroutine is
        // cancelled with the view model once it is cleared.
        _result.value = Resource.Loading()
        viewModelScope.launch {
            _result.value = when (val response = repository.bookBay(
                loadingBayId, buildingId, floor, suite, accessDate, deliveryCompanyName, vehicleType,
                registrationNumber, startTime, comments
            )) {
                is HostApi.ApiResult.Success -> Resource.Success(response.value.message)
                is HostApi.ApiResult.Failure -> Resource.Failure(Throwable(response.reason.message))
            }
        }
    }
}
