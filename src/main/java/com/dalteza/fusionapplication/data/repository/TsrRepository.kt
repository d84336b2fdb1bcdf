/*
 * Declares three suspending TSR calls: submitting one, fetching its form, and fetching the list of
 * requests, each returning HostApi's result type.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.tsr.TsrFormResponse
import com.dalteza.fusionapplication.data.model.response.tsr.TsrRequestsResponse
import com.dalteza.fusionapplication.data.model.response.tsr.TsrSubmissionResponse
import theme.ApiError

interface TsrRepository {
    /**
     * All ten parameters are nullable, so a caller can leave any field out.
     */
    suspend fun submitTsr(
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
    ): HostApi.ApiResult<TsrSubmissionResponse, ApiError>

    /**
     * Needs only the target id and integration name, as does fetchTsrRequests below.
     */
    suspend fun fetchTsrForm(
            targetId: String?,
            integration: String?
    ): HostApi.ApiResult<TsrFormResponse, ApiError>

    suspend fun fetchTsrRequests(
            targetId: String?,
            integration: String?
    ): HostApi.ApiResult<TsrRequestsResponse, ApiError>
}
