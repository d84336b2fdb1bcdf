/*
 * Provisions the Openpath SDK for a building and reports progress through a StateFlow of
 * Resource<Unit>, not a return value. If the manager is already provisioned, provision skips the
 * network. Otherwise it requests a token through OpenpathIntegrationService, passes it to
 * OpenpathManager.provision, and publishes Loading, then Success or Failure.
 */
package com.dalteza.fusionapplication.feature.openpath

import com.dalteza.fusionapplication.data.model.request.integration.IntegrationRequest
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import theme.Resource

class OpenpathRepository(
    private val manager: OpenpathManager,
    private val service: OpenpathIntegrationService,
    private val gson: Gson
) {

    /**
     * Until the first provision call settles it, observers see Loading.
     */
    private val _state = MutableStateFlow<Resource<Unit>>(Resource.Loading())
    val state: StateFlow<Resource<Unit>> = _state

    fun provision(buildingId: String) {
        if (manager.isProvisioned()) {
            _state.value = Resource.Success(Unit)
        } else {
            flow<Resource<Unit>> {
                emit(Resource.Loading())
                val integrationRequest =
                    IntegrationRequest(integrationType = "Openpath", requestType = "getMobileToken", buildingId = buildingId)
                val json = gson.toJson(integrationRequest)
                val integrationResponse = service.postIntegration(json)
                val data = integrationResponse.body()

                // Retrofit gives a null body for an unsuccessful HTTP response, so that case
                // becomes "" and then Failure, whose message is null when errorMessage is absent.
                val mobileToken = data?.data?.token ?: ""
                if (mobileToken == "") {
                    emit(Resource.Failure(Exception(data?.errorMessage)))
                } else {
                    manager.provision(token = mobileToken)
                    emit(Resource.Success(Unit))
                }
            }.flowOn(Dispatchers.IO)
                .retryWhen { cause, attempt -> cause is IOException && attempt < 3 }
                .catch { e -> emit(Resource.Failure(e)) }
                .onEach { r -> _state.value = r }
                .launchIn(CoroutineScope(Dispatchers.IO))
        }
    }

}
