/*
 * Forwards provisioning and reset requests to the repository and manager, and republishes their
 * flows as LiveData, which asLiveData collects only while observed. provisioningStatus carries a
 * Long alongside a Resource whose success value is an Int and String pair.
 */
package com.dalteza.fusionapplication.feature.openpath

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import theme.Resource

@HiltViewModel
class OpenpathProvisioningViewModel @Inject constructor(
	private val manager: OpenpathManager, private val repository: OpenpathRepository
) : ViewModel() {

	val provisioningStatus: LiveData<Pair<Long, Resource<Pair<Int, String>>>> = manager.syncState.asLiveData()
	val errorMessage: LiveData<String> = manager.error.asLiveData()
	val syncResult: LiveData<Resource<Unit>> = repository.state.asLiveData()

	fun startProvisioning(buildingId: String) {
		repository.provision(buildingId)
	}

	fun resetState() {
		manager.logout()
	}
}
