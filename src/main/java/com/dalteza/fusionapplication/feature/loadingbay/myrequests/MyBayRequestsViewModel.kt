/*
 * Loads the user's bay requests through LoadingBayRepository and turns each into a
 * BayRequestAdapterItem whose two callbacks lead back here: one sets selectedRequest, the other
 * cancels that request. refresh publishes Loading at once and the result when its coroutine
 * finishes. A successful cancel calls refresh again, so the list passes through Loading once more.
 */
package com.dalteza.fusionapplication.feature.loadingbay.myrequests

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayRequest
import com.dalteza.fusionapplication.data.repository.LoadingBayRepository
import kotlinx.coroutines.launch
import theme.Resource

/**
 * The user's loading bay requests as list rows. A row opens as selectedRequest; cancelling one asks
 * the server and then reloads the list, and a refused cancellation is reported as cancelError.
 */
class MyBayRequestsViewModel(
    private val repository: LoadingBayRepository,
    private val resources: ResourceProvider,
    private val dateFormats: DateFormats
) : ViewModel() {

    private val _state = MutableLiveData<Resource<List<BayRequestAdapterItem>>>()
    val state: LiveData<Resource<List<BayRequestAdapterItem>>> get() = _state

    private val _selectedRequest = MutableLiveData<BayRequest>()
    val selectedRequest: LiveData<BayRequest> get() = _selectedRequest

    private val _cancelError = MutableLiveData<String?>()
    val cancelError: LiveData<String?> get() = _cancelError

    /**
     * The context is captured by each row's cancel callback, which needs it to refresh after
     * cancelling, and is used to format the status text.
     */
    fun refresh(context: Context) {
        _state.value = Resource.Loading()
        viewModelScope.launch {
            // Example: date "D" and time "T" give the row text "D T", and a null date gives "null
            // T" through the string template. A null status gives null status text. A failure
            // keeps only the reason's message, wrapped in a Throwable for Resource.Failure.
            _state.value = when (val result = repository.getMyBayRequests()) {
                is HostApi.ApiResult.Success -> Resource.Success(result.value.requests.map { request ->
                    BayRequestAdapterItem(
                        request,
                        "${request.date} ${request.time}",
                        request.status?.getFormattedText(context),
                        { _selectedRequest.value = it },
                        { cancel(context, it) }
                    )
                })
                is HostApi.ApiResult.Failure -> Resource.Failure(Throwable(result.reason.message))
            }
        }
    }

    private fun cancel(context: Context, request: BayRequest) {
        viewModelScope.launch {
            // Nothing is published while cancelling; on failure the message, possibly null, goes
            // to cancelError and the list stays as it was.
            when (val result = repository.cancelBayRequest(request.id)) {
                is HostApi.ApiResult.Success -> refresh(context)
                is HostApi.ApiResult.Failure -> _cancelError.value = result.reason.message
            }
        }
    }
}
