/*
 * Gson model of a submission reply, carrying only the returned tsr_id.
 */
package com.dalteza.fusionapplication.data.model.response.tsr

import com.google.gson.annotations.SerializedName

data class TsrSubmissionResponse(
    @SerializedName("tsr_id") val id: String
)
