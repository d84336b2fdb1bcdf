/*
 * Holds the proxy access request state as LiveData. requestProxyAccess publishes Loading, then
 * Failure or Success from the ProxyManager callbacks.
 */
package com.dalteza.fusionapplication.feature.proxy.registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.model.UserModel
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import theme.Resource

class ProxyRegistrationViewModel(private val user: UserModel,
                                 private val resources: ResourceProvider)
    : ViewModel() {
    
    private var mutableState = MutableLiveData<Resource<Unit>>()
    val state: LiveData<Resource<Unit>>
        get() = mutableState
    
    fun requestProxyAccess() {
        mutableState.value = Resource.Loading()
        
        // The first callback reports failure and the second reports success. LiveData.setValue
        // must run on the main thread, so both callbacks are expected to arrive there.
        ProxyManager.requestVerification(user.emailAddress,
                                         {
                                             mutableState.value = Resource.Failure(it)
                                         }, {
            mutableState.value = Resource.Success(Unit)
        })
    }
}
