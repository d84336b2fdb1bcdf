/*
 * refresh publishes Loading, then fetches the bays in viewModelScope. A success becomes one row
 * per bay, with open or closed text from the resources. A failure becomes Failure carrying the
 * reason's message. Each row's click callback writes its bay to createdBay, which the screen
 * watches.
 */
package com.dalteza.fusionapplication.feature.loadingbay.bays

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.loadingbay.LoadingBayResponse
import com.dalteza.fusionapplication.data.repository.LoadingBayRepository
import com.dalteza.fusionapplication.feature.loadingbay.bays.model.LoadingBayAdapterItem
import com.matter.uncommons.R
import kotlinx.coroutines.launch
import theme.Resource

/**
 * The building's loading bays as list rows; picking one publishes it as createdBay, for which the
 * screen opens a new request.
 */
class LoadingBaysViewModel(
    private val repository: LoadingBayRepository,
    private val resources: ResourceProvider,
    private val dateFormats: DateFormats
) : ViewModel() {

    private val _state = MutableLiveData<Resource<List<LoadingBayAdapterItem>>>()
    val state: LiveData<Resource<List<LoadingBayAdapterItem>>> get() = _state

    /**
     * Holds the last bay picked; LiveData hands it to any observer that starts watching later.
     */
    private val _createdBay = MutableLiveData<LoadingBayResponse>()
    val createdBay: LiveData<LoadingBayResponse> get() = _createdBay

    fun refresh() {
        // Published before the request starts, so every refresh shows loading first.
        _state.value = Resource.Loading()
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // here. The when expression covers both result types.
            _state.value = when (val result = repository.getLoadingBays()) {
                is HostApi.ApiResult.Success -> Resource.Success(result.value.map { bay ->
                    LoadingBayAdapterItem(
                        bay,
                        resources.getString(if (bay.isOpen) R.string.loading_bay_open else R.string.loading_bay_closed)
                    ) { _createdBay.value = it }
                })
                is HostApi.ApiResult.Failure -> Resource.Failure(Throwable(result.reason.message))
            }
        }
    }
}
