/*
 * Holds the PIN verification state as LiveData that the fragment observes, and asks ProxyManager
 * for a token using the user's email address and the entered PIN.
 */
package com.dalteza.fusionapplication.feature.proxy.authentication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.data.model.UserModel
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import theme.Resource

@HiltViewModel
class ProxyAuthenticationViewModel @Inject constructor(private val user: UserModel): ViewModel() {
    private val state: MutableLiveData<Resource<Unit>> = MutableLiveData()
    fun getState(): LiveData<Resource<Unit>> = state

    /**
     * Publishes Loading first, then Failure with the error from the failure callback or Success
     * from the trailing callback.
     */
    fun verifyPin(pin: String) {
        state.value = Resource.Loading()
        ProxyManager.requestTokenForCode(user.emailAddress, pin, { state.value = Resource.Failure(it) }) {
            state.value = Resource.Success(Unit)
        }
    }
}
