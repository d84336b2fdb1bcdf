/*
 * Sends a help request through AccessApi and reports its progress as LiveData. submitDetails sets
 * Loading at once, then launches a coroutine in viewModelScope that calls requestAccessHelp and
 * replaces the state with Success or Failure.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import theme.Resource
import com.dalteza.fusionapplication.data.HostApi.ApiResult
import com.dalteza.fusionapplication.feature.mobileaccess.AccessApi

class MobileAccessTroubleRegisteringViewModel(val repository: AccessApi) : ViewModel() {
    /**
     * No value is set until the first submit, so observers receive nothing before then.
     */
    private var mutableState = MutableLiveData<Resource<Unit>>()

    val state: LiveData<Resource<Unit>>
        get() = mutableState

    fun submitDetails(comment: String, errorCode: String?, errorMessage: String?, proxyCard: String?) {
        mutableState.value = Resource.Loading()

        viewModelScope.launch {
            // A failure becomes a new Throwable carrying only the reason's message, which the
            // fragment shows as its error text.
            mutableState.value = when (
                val result = repository.requestAccessHelp(
                    comment,
                    errorCode,
                    errorMessage,
                    proxyCard,
                )
            ) {
                is ApiResult.Success -> Resource.Success(Unit)
                is ApiResult.Failure -> Resource.Failure(Throwable(result.reason.message))
            }
        }
    }
}
