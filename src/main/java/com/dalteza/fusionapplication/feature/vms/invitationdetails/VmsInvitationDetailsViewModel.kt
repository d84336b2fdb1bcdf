/*
 * Cancels an invite through the repository and publishes the progress and outcome as a Resource in
 * LiveData, which the details screen observes.
 */
package com.dalteza.fusionapplication.feature.vms.invitationdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.VisitorRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import theme.Resource

@HiltViewModel
class VmsInvitationDetailsViewModel @Inject constructor(private val repository: VisitorRepository) : ViewModel() {

    /**
     * The mutable LiveData stays private, and observers see only the read-only cancelResult.
     */
    private var _cancelResult = MutableLiveData<Resource<String>>()
    val cancelResult: LiveData<Resource<String>> get() = _cancelResult

    fun cancelInvite(id: Int) {
        // Loading is set before the coroutine starts, so observers see it straight away and before
        // any network result.
        _cancelResult.value = Resource.Loading()
        viewModelScope.launch {
            // The API result is mapped to a Resource. Success carries the id from the response,
            // and Failure wraps the reason's message in a plain Throwable.
            val newValue = when (val response = repository.cancelInvite(id)) {
                is HostApi.ApiResult.Success -> Resource.Success(response.value.id)
                is HostApi.ApiResult.Failure -> Resource.Failure(Throwable(response.reason.message))
            }
            // viewModelScope runs on the main dispatcher, so setting the value directly is allowed
            // here.
            _cancelResult.value = newValue
        }
    }
}
