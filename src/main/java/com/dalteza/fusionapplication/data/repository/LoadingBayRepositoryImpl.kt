/*
 * Implements LoadingBayRepository by sending each operation through HostApi.makeRequest. Each
 * method names the endpoint by its method constant and passes a TypeToken for ServerResponseModel
 * of the expected type. The two reads send no payload and no explicit request type. The booking
 * and the cancellation send a map payload, with RequestType.POST. The payload keys are the
 * snake_case constants in the companion object.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayRequestResponse
import com.dalteza.fusionapplication.data.model.response.loadingbay.BookingResponse
import com.dalteza.fusionapplication.data.model.response.loadingbay.CancellationResponse
import com.dalteza.fusionapplication.data.model.response.loadingbay.LoadingBayResponse
import com.google.gson.reflect.TypeToken
import theme.ApiError

class LoadingBayRepositoryImpl(private val api: HostApi) : LoadingBayRepository {

    /**
     * The token asks Gson for an ArrayList, which still satisfies the declared List return type.
     */
    override suspend fun getLoadingBays(): HostApi.ApiResult<List<LoadingBayResponse>, out ApiError> {
        val typeToken = object : TypeToken<ServerResponseModel<ArrayList<LoadingBayResponse>>>() {}.type
        return api.makeRequest(
            endpoint = METHOD_GET_LOADING_BAYS,
            responseType = typeToken
        )
    }

    override suspend fun getMyBayRequests(): HostApi.ApiResult<BayRequestResponse, out ApiError> {
        val typeToken = object : TypeToken<ServerResponseModel<BayRequestResponse>>() {}.type
        return api.makeRequest(
            endpoint = METHOD_GET_MY_BAY_REQUESTS,
            responseType = typeToken
        )
    }

    override suspend fun bookBay(
        loadingBayId: Int, buildingId: Int,
        floor: String, suite: String, accessDate: String,
        deliveryCompanyName: String, vehicleType: String,
        registrationNumber: String, startTime: String, comments: String
    ): HostApi.ApiResult<BookingResponse, out ApiError> {
        // The map is typed Map<String, Any> so it can hold the Int ids together with the String
        // fields. It is mutable so the optional comments can be added after it is built.
        val params = mutableMapOf<String, Any>(
            LOADING_BAY_ID to loadingBayId,
            BUILDING_ID to buildingId,
            FLOOR to floor,
            SUITE to suite,
            ACCESS_DATE to accessDate,
            DELIVERY_COMPANY_NAME to deliveryCompanyName,
            VEHICLE_TYPE to vehicleType,
            REGISTRATION_NUMBER to registrationNumber,
            START_TIME to startTime
        )
        // Blank comments are left out of the request, not sent empty. For example, "   " adds no
        // comments key, while "gate 2" adds comments = "gate 2".
        if (comments.isNotBlank()) {
            params[COMMENTS] = comments
        }
        val typeToken = object : TypeToken<ServerResponseModel<BookingResponse>>() {}.type
        // POST with the field map as the payload, parsed into BookingResponse.
        return api.makeRequest(
            endpoint = METHOD_BOOK_LOADING_BAY,
            responseType = typeToken,
            payload = params,
            requestType = HostApi.RequestType.POST
        )
    }

    /**
     * Sends a POST whose only field is request_id, for example request_id = 17 for requestId 17.
     */
    override suspend fun cancelBayRequest(requestId: Int): HostApi.ApiResult<CancellationResponse, out ApiError> {
        val typeToken = object : TypeToken<ServerResponseModel<CancellationResponse>>() {}.type
        return api.makeRequest(
            endpoint = METHOD_CANCEL_LOADING_BAY,
            responseType = typeToken,
            payload = mapOf(REQUEST_ID to requestId),
            requestType = HostApi.RequestType.POST
        )
    }

    /**
     * Endpoint names sent as the endpoint argument of makeRequest.
     */
    companion object {
        private const val METHOD_GET_LOADING_BAYS = "getLoadingBays"
        private const val METHOD_GET_MY_BAY_REQUESTS = "getMyLoadingBayRequests"
        private const val METHOD_BOOK_LOADING_BAY = "bookLoadingBay"
        private const val METHOD_CANCEL_LOADING_BAY = "cancelLoadingBayRequest"

        /**
         * Payload keys. COMMENTS is added only when the booking comments are not blank.
         */
        private const val LOADING_BAY_ID = "loading_bay_id"
        private const val BUILDING_ID = "building_id"
        private const val FLOOR = "floor"
        private const val SUITE = "suite"
        private const val ACCESS_DATE = "access_date"
        private const val DELIVERY_COMPANY_NAME = "delivery_company_name"
        private const val VEHICLE_TYPE = "vehicle_type"
        private const val REGISTRATION_NUMBER = "registration_number"
        private const val START_TIME = "start_time"
        private const val COMMENTS = "comments"
        private const val REQUEST_ID = "request_id"
    }
}
