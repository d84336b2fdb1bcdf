/*
 * Defines the suspend operations for loading bays: listing bays, listing the user's own requests,
 * booking a bay and cancelling a request. Each one returns a HostApi.ApiResult that holds either
 * the typed response or an ApiError.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayRequestResponse
import com.dalteza.fusionapplication.data.model.response.loadingbay.BookingResponse
import com.dalteza.fusionapplication.data.model.response.loadingbay.CancellationResponse
import com.dalteza.fusionapplication.data.model.response.loadingbay.LoadingBayResponse
import theme.ApiError

/**
 * Repository interface for loading bay operations.
 */
interface LoadingBayRepository {
    /**
     * The `out` projection on ApiError lets an implementation return a result whose error type is
     * any subtype of ApiError.
     */
    suspend fun getLoadingBays(): HostApi.ApiResult<List<LoadingBayResponse>, out ApiError>
    suspend fun getMyBayRequests(): HostApi.ApiResult<BayRequestResponse, out ApiError>
    /**
     * Every booking field is passed as given. LoadingBayRepositoryImpl leaves comments out of the
     * request when they are blank.
     */
    suspend fun bookBay(
        loadingBayId: Int, buildingId: Int,
        floor: String, suite: String, accessDate: String,
        deliveryCompanyName: String, vehicleType: String,
        registrationNumber: String, startTime: String, comments: String
    ): HostApi.ApiResult<BookingResponse, out ApiError>
    /**
     * The request is named only by its numeric id.
     */
    suspend fun cancelBayRequest(requestId: Int): HostApi.ApiResult<CancellationResponse, out ApiError>
}
