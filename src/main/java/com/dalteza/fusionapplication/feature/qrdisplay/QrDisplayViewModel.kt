/*
 * Fetches access codes from the repository and publishes the outcome as Resource LiveData. Loading
 * is set synchronously before the coroutine starts, and the coroutine then maps the API result.
 * Only the first returned code is ever shown.
 */
package com.dalteza.fusionapplication.feature.qrdisplay

import accesscode.Code as AccessCode
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.QrAccessCodesRepository
import kotlinx.coroutines.launch
import theme.Resource

class QrDisplayViewModel(
    val repository: QrAccessCodesRepository
) : ViewModel() {
    private var stateLiveData = MutableLiveData<Resource<AccessCode>>()
    val state: LiveData<Resource<AccessCode>> get() = stateLiveData

    /**
     * Holds the accessRequestType of a blank first code, or null when no codes were returned.
     */
    class BuildingAccessDenied(
        val code: String? = null
    ) : Throwable()

    fun fetchQRCode(forceRefresh: Boolean = false) {
        stateLiveData.value = Resource.Loading()
        viewModelScope.launch {
            stateLiveData.value = when (val result = repository.fetchQrAccessCodes(forceRefresh)) {
                is HostApi.ApiResult.Failure -> {
                    // The failure reason's message is wrapped in a plain Throwable, so the
                    // fragment shows it as text.
                    Resource.Failure(Throwable(result.reason.message))
                }

                is HostApi.ApiResult.Success -> {
                    val data = result.value
                    // For example, codes null or empty gives BuildingAccessDenied(null), and a
                    // first code "" with type X gives BuildingAccessDenied(X).
                    when {
                        data.codes.isNullOrEmpty() ->
                            Resource.Failure(BuildingAccessDenied())

                        data.codes.first().code.isBlank() ->
                            Resource.Failure(BuildingAccessDenied(data.codes.first().accessRequestType))

                        else -> Resource.Success(data.codes.first())
                    }
                }
            }
        }
    }
}
