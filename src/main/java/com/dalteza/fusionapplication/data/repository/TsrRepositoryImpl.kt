/*
 * Sends all three TSR operations through HostApi as POSTs to the same "integration" action, and
 * tells them apart by the payload's "handler" entry: "sendTsr", "getFormVariables" or "fetchTsrs".
 * Each method builds a flat map from its arguments and picks a TypeToken that wraps its response
 * model in ServerResponseModel. It then returns makeRequest's result directly.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.tsr.TsrFormResponse
import com.dalteza.fusionapplication.data.model.response.tsr.TsrRequestsResponse
import com.dalteza.fusionapplication.data.model.response.tsr.TsrSubmissionResponse
import com.google.gson.reflect.TypeToken
import theme.ApiError

internal class TsrRepositoryImpl(
        val hostApi: HostApi
) : TsrRepository {

    override suspend fun submitTsr(
            targetId: String?,
            integration: String?,
            tenantHash: String?,
            remoteTenancyId: String?,
            categoryId: String?,
            subcategoryId: String?,
            description: String?,
            jobType: String?,
            isTenantRecharge: String?,
            photo: String?
    ): HostApi.ApiResult<TsrSubmissionResponse, ApiError> {

        // Null arguments stay in the map as null values, and several keys differ from the
        // parameter names: for example, remoteTenancyId is sent as "remote_tenancyid" and
        // isTenantRecharge as "istenantrecharge".
        val data = mapOf(
                "handler" to "sendTsr",
                "targetid" to targetId,
                "integration" to integration,
                "tenant_hash" to tenantHash,
                "remote_tenancyid" to remoteTenancyId,
                "categoryid" to categoryId,
                "subcategoryid" to subcategoryId,
                "description" to description,
                "job_type" to jobType,
                "istenantrecharge" to isTenantRecharge,
                "photo" to photo
        )

        val responseType = TsrSubmissionResponseType().type

        // Every TSR call uses the action name "integration", and only the handler value tells them
        // apart.
        return hostApi.makeRequest("integration", responseType, data, HostApi.RequestType.POST)
    }

    override suspend fun fetchTsrForm(
            targetId: String?,
            integration: String?
    ): HostApi.ApiResult<TsrFormResponse, ApiError> {

        // Sends the same "targetid" and "integration" keys as the submission, with only the
        // handler changed; fetchTsrRequests below does the same.
        val data = mapOf(
                "handler" to "getFormVariables",
                "targetid" to targetId,
                "integration" to integration
        )

        val responseType = TsrFormResponseType().type

        return hostApi.makeRequest("integration", responseType, data, HostApi.RequestType.POST)
    }

    override suspend fun fetchTsrRequests(
            targetId: String?,
            integration: String?
    ): HostApi.ApiResult<TsrRequestsResponse, ApiError> {

        val data = mapOf(
                "handler" to "fetchTsrs",
                "targetid" to targetId,
                "integration" to integration
        )

        val responseType = TsrRequestsResponseType().type

        return hostApi.makeRequest("integration", responseType, data, HostApi.RequestType.POST)
    }

    /**
     * The model inside each token matches the result type of the method that uses it.
     */
    internal class TsrSubmissionResponseType :
            TypeToken<ServerResponseModel<TsrSubmissionResponse>>()

    internal class TsrFormResponseType :
            TypeToken<ServerResponseModel<TsrFormResponse>>()

    internal class TsrRequestsResponseType :
            TypeToken<ServerResponseModel<TsrRequestsResponse>>()
}
