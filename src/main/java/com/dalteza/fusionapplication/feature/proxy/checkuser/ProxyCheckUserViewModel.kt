/*
 * Decides which proxy screen to show. checkUser asks the repository whether the user is a proxy
 * user, and a user with a token is then authenticated through ProxyManager. Results go out on
 * state as Loading, then Success(ShowCards), Success(ShowRegistration) or Failure. auth retries
 * only on UnknownHostException, waiting longer each time, with attemptCount shared across calls.
 */
package com.dalteza.fusionapplication.feature.proxy.checkuser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.IsProxyUserRepository
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.Resource
import java.net.UnknownHostException
import javax.inject.Inject

@HiltViewModel
class ProxyCheckUserViewModel @Inject constructor(
    val repository: IsProxyUserRepository
) : ViewModel() {

    private var uiState = MutableLiveData<Resource<CheckUserState>>()
    val state: LiveData<Resource<CheckUserState>> get() = uiState

    /**
     * checkUser never resets this, so the three-attempt limit covers every check made by this view
     * model instance.
     */
    private var attemptCount = 0
    private fun auth(token: String) {
        // Trace: the first call moves 0 to 1 and requests a token, retries move it to 2 and 3, and
        // a fourth call finds 3 and posts Failure, so at most three token requests are made.
        if(attemptCount < 3){
            attemptCount++
        }else{
            uiState.value = Resource.Failure(Throwable("Failed to authenticate Proxy using the token multiple times"))
            return
        }
        ProxyManager.requestToken(
            token,
            onError = { throwable ->
                if(throwable is UnknownHostException) {
                    viewModelScope.launch{
                        //Set a delay before retrying to authenticate
                        delay(attemptCount * 1000L)
                        auth(token)
                    }
                }else{
                    uiState.value = Resource.Failure(Throwable("Failed to authenticate Proxy using the token"))
                }
            },
            onSuccess = { uiState.value = Resource.Success(CheckUserState.ShowCards) }
        )
    }

    fun checkUser() {
        uiState.value = Resource.Loading()
        viewModelScope.launch {
            val result = repository.fetchIsProxyUser()

            when (result) {
                is HostApi.ApiResult.Success -> {
                    val value = result.value
                    // A user with a blank token is sent to registration; a non-user gets a Failure
                    // without a throwable.
                    if (value.isUser && value.token.isNotBlank()) {
                        auth(value.token)
                    } else {
                        uiState.value = if (value.isUser) Resource.Success(CheckUserState.ShowRegistration) else Resource.Failure()
                    }
                }
                is HostApi.ApiResult.Failure -> {
                    // Only the message of the repository's reason is kept in the new Throwable.
                    uiState.value = Resource.Failure(Throwable(result.reason.message))
                }
            }
        }
    }

    sealed class CheckUserState {
        object ShowCards : CheckUserState()
        object ShowRegistration : CheckUserState()
    }
}
