/*
 * Loads concierge requests from ConciergeRepository and exposes them as a Resource of adapter
 * items, along with two LiveData that carry a tapped request or its QR code to the fragment.
 * fetchRequests emits Loading unless called from swipe refresh, then Success with the mapped
 * items, or Failure when the API reports an error or the response is null or empty. Each item's
 * callbacks capture the request it was built from.
 */
package com.dalteza.fusionapplication.feature.concierge.myrequests

import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.text.handOnce
import concierge.ConciergeRequestAdapterItem
import theme.ApiError
import theme.Resource
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeRequest
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeRequestsResponse
import com.dalteza.fusionapplication.data.repository.ConciergeRepository

class ConciergeRequestsViewModel @ViewModelInject constructor(
    private val repository: ConciergeRepository,
    private val resources: ResourceProvider,
    private val dateFormats: DateFormats
) : ViewModel() {

    /**
     * Mutable holders stay private; the fragment sees only the read-only LiveData below.
     */
    private var _state = MutableLiveData<Resource<List<ConciergeRequestAdapterItem>>>()
    private var _qrCode = MutableLiveData<String?>()
    private var _selectedRequest = MutableLiveData<ConciergeRequest?>()

    val state: LiveData<Resource<List<ConciergeRequestAdapterItem>>> get() = _state
    val qrCode: LiveData<String?> get() = _qrCode
    val selectedRequest: LiveData<ConciergeRequest?> get() = _selectedRequest

    fun fetchRequests(fromSwipeRefresh: Boolean = false) {
        // During a swipe refresh the current list stays on screen, and the refresh spinner shows
        // progress instead.
        if (!fromSwipeRefresh) {
            _state.value = Resource.Loading()
        }
        with(repository) {
            getRequests(object : ResponseCallback<ConciergeRequestsResponse> {
                override fun onError(errorResponse: ApiError) {
                    // Only the API error message is kept, wrapped in a new Throwable for the
                    // fragment to log.
                    _state.value = Resource.Failure(Throwable(errorResponse.message))
                }

                override fun onSuccess(response: ConciergeRequestsResponse?) {
                    // Only a non-null response with at least one request gives Success; null or an
                    // empty list gives Failure with no throwable, which the fragment shows as its
                    // empty-state message.
                    _state.value = when {
                        response != null && response.requests.isNotEmpty() -> {
                            val requestModels = response.requests.map { it.toUiModel() }
                            Resource.Success(requestModels)
                        }
                        else -> Resource.Failure()
                    }
                }
            })
        }
    }

    /**
     * Maps one request to a list item: a null image URL becomes "", isLoan is true only for the
     * exact type "loan", status colour, date and id text come from extension functions given
     * resources and dateFormats, and the two callbacks pass this request or its qrCode to
     * handOnce.
     */
    private fun ConciergeRequest.toUiModel() = ConciergeRequestAdapterItem(
        itemId = id.toString(),
        imageUrl = service.imageUrl.orEmpty(),
        name = service.name,
        status = status,
        statusColour = statusColour(resources),
        requestDate = formattedRequestDate(resources, dateFormats),
        requestId = formattedId(resources),
        isLoan = service.type == "loan",
        onViewDetails = { _selectedRequest.handOnce(this@toUiModel) },
        onViewQR = { _qrCode.handOnce(this@toUiModel.qrCode) }
    )
}
