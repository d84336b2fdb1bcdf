/*
 * Gson model for a reply whose tsr_groups array holds each TSR group.
 */
package com.dalteza.fusionapplication.data.model.response.tsr

import com.google.gson.annotations.SerializedName

data class TsrRequestsResponse(
    @SerializedName("tsr_groups") val tsrGroups: ArrayList<TsrRequestsItem>
)
