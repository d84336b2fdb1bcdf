/*
 * Defines the visitor requests a caller can make. Creating and cancelling visits are suspend calls
 * that return an ApiResult holding either a RequestSuccessResponse or an ApiError. Settings and
 * invitations are instead delivered through a ResponseCallback.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.vms.InvitationsResponse
import com.dalteza.fusionapplication.data.model.response.vms.RequestSuccessResponse
import com.dalteza.fusionapplication.data.model.response.vms.VisitorSettings
import com.dalteza.fusionapplication.feature.vms.request.view.VisitorDetailsView
import theme.ApiError

interface VisitorRepository {
    /**
     * Dates and times are passed as separate strings.
     */
    suspend fun createVisitor(
        visitType: String,
        arrivalDate: String,
        arrivalTime: String,
        entryValidUntilDate: String,
        entryValidUntilTime: String,
        visitors: List<VisitorDetailsView.VisitorDetails>,
        floors: List<Int>
    ): HostApi.ApiResult<RequestSuccessResponse, ApiError>
    /**
     * The result reaches the caller only through the listener, not through a return value.
     */
    fun getVisitorSettings(listener: ResponseCallback<VisitorSettings>)
    fun getInvites(listener: ResponseCallback<InvitationsResponse>)
    suspend fun cancelInvite(id: Int): HostApi.ApiResult<RequestSuccessResponse, ApiError>
}
