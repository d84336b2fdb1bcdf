package com.dalteza.fusionapplication.data.model.request.integration

import com.google.gson.annotations.SerializedName

/**
 * A request to one of the building's integrations (e.g. the Openpath mobile token), sent as the
 * integration endpoint's payload.
 */
data class IntegrationRequest(
    @SerializedName("integrationType") val integrationType: String,
    @SerializedName("requestType") val requestType: String,
    @SerializedName("buildingId") val buildingId: String,
)
