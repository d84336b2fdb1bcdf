/*
 * openDoor publishes Loading at once, then asks MobileAccessRepository in a coroutine bound to the
 * view model's life and publishes Success or Failure. state gives observers that LiveData
 * read-only.
 */
package com.dalteza.fusionapplication.feature.qrscanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.feature.mobileaccess.MobileAccessRepository
import kotlinx.coroutines.launch
import theme.Resource

/** Opens the door whose code was scanned, through the server. */
class QrScannerViewModel(private val repository: MobileAccessRepository) : ViewModel() {
    private val stateLiveData = MutableLiveData<Resource<String>>()
    val state: LiveData<Resource<String>> get() = stateLiveData

    /** Success carries the scanned code; failure the server's reason. */
    fun openDoor(code: String) {
        stateLiveData.value = Resource.Loading()
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so value can be set directly after the
            // suspending call.
            stateLiveData.value = when (val result = repository.openGallagherDoor(code)) {
                is HostApi.ApiResult.Success -> Resource.Success(code)
                is HostApi.ApiResult.Failure -> Resource.Failure(Throwable(result.reason.message))
            }
        }
    }
}
