/*
 * Turns one invitation into a repository call and reports the outcome through result. Loading is
 * set at once, followed by Success with the new invitation's id or Failure with the server's
 * reason.
 */
package com.dalteza.fusionapplication.feature.vms.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.vms.VisitType
import com.dalteza.fusionapplication.data.repository.VisitorRepository
import com.dalteza.fusionapplication.feature.vms.request.view.VisitorDetailsView
import kotlinx.coroutines.launch
import theme.Resource

/**
 * Sends a new invitation; the result is the new invitation's id.
 */
class VmsRequestViewModel(
    private val resources: ResourceProvider,
    private val dateFormats: DateFormats,
    private val repository: VisitorRepository
) : ViewModel() {

    private val _result = MutableLiveData<Resource<String>>()
    /**
     * Exposed read-only; only sendInvite writes it.
     */
    val result: LiveData<Resource<String>> get() = _result

    fun sendInvite(
        visitType: VisitType,
        arrivalDate: String,
        arrivalTime: String,
        validUntilDate: String,
        validUntilTime: String,
        visitors: List<VisitorDetailsView.VisitorDetails>,
        floors: List<Int>
    ) {
        // Set before launching, so observers see Loading before the request begins.
        _result.value = Resource.Loading()
        viewModelScope.launch {
            // Each answer maps to exactly one value; a Failure wraps only the reason's message in
            // a new Throwable, which the fragment shows as text.
            _result.value = when (val response = repository.createVisitor(
                visitType.key, arrivalDate, arrivalTime, validUntilDate, validUntilTime, visitors, floors
            )) {
                is HostApi.ApiResult.Success -> Resource.Success(response.value.id)
                is HostApi.ApiResult.Failure -> Resource.Failure(Throwable(response.reason.message))
            }
        }
    }
}
