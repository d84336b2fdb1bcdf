package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.vms.InvitationsResponse
import com.dalteza.fusionapplication.data.model.response.vms.RequestSuccessResponse
import com.dalteza.fusionapplication.data.model.response.vms.VisitorSettings
import com.dalteza.fusionapplication.feature.vms.request.view.VisitorDetailsView
import com.google.gson.reflect.TypeToken
import theme.ApiError

/**
 * Create and cancel go through HostApi.makeRequest. Settings and invites use the BaseRepository
 * buildUrl/ApiRequest path.
 */
class VisitorRepositoryImpl(private val api: HostApi) : BaseRepository(), VisitorRepository {

    /**
     * Make a request to the VMS API to create visitors
     *
     * @param visitType The type of visit
     * @param arrivalDate The arrival date
     * @param arrivalTime The arrival time
     * @param entryValidUntilDate The entry valid until date
     * @param entryValidUntilTime The entry valid until time
     * @param visitors list of visitor information with name, email and company name
     * @param floors The list of floor ids the host is visiting
     */
    override suspend fun createVisitor(
        visitType: String,
        arrivalDate: String,
        arrivalTime: String,
        entryValidUntilDate: String,
        entryValidUntilTime: String,
        visitors: List<VisitorDetailsView.VisitorDetails>,
        floors: List<Int>
    ): HostApi.ApiResult<RequestSuccessResponse, ApiError> {
        // Not every value is a string. floors is a list of ids and visitors is a list of
        // per-visitor maps, so this request is nested rather than flat.
        val requestParams = mutableMapOf(
            "visit_type" to visitType,
            "arrival_date" to arrivalDate,
            "arrival_time" to arrivalTime,
            "entry_valid_until_date" to entryValidUntilDate,
            "entry_valid_until_time" to entryValidUntilTime,
            "floors" to floors,
            "visitors" to visitors.map { visitor ->
                mapOf(
                    "name" to visitor.name,
                    "email" to visitor.emailAddress,
                    "company_name" to visitor.companyName,
                )
            }
        )

        val methodName = "acxCreateVisitor"
        return api.makeRequest(methodName, CreateVisitorTypeToken().type, requestParams, HostApi.RequestType.POST)
    }

    /**
     * Makes an API call to get the visitor settings
     */
    override fun getVisitorSettings(listener: ResponseCallback<VisitorSettings>) {
        val methodName = "acxGetVisitorSettings"
        // With null parameters, only the method name shapes the URL. No body is attached to this
        // GET.
        buildUrl(null, methodName, listener).let {
            ApiRequest()
                .withMethod(ApiRequest.Method.GET, it)
                .execute(methodName, VisitorSettingsTypeToken().type, listener)
        }
    }

    /**
     * Calling API to get all the invitations created by the user.
     */
    override fun getInvites(listener: ResponseCallback<InvitationsResponse>) {
        val methodName = "acxGetInvites"
        buildUrl(null, methodName, listener).let {
            ApiRequest()
                .withMethod(ApiRequest.Method.GET, it)
                .execute(methodName, InvitesTypeToken().type, listener)
        }
    }

    /**
     * Calling API to cancel an invitation.
     * @param id id of the invite
     */
    override suspend fun cancelInvite(id: Int): HostApi.ApiResult<RequestSuccessResponse, ApiError> {
        val methodName = "acxCancelInvite"

        // The id goes out as an Int, not a string like the other repositories use.
        return api.makeRequest(
            methodName,
            CancelInviteTypeToken().type,
            mapOf("id" to id),
            HostApi.RequestType.POST
        )
    }

    /**
     * Create and cancel share a response type but keep separate tokens, so either can change on
     * its own.
     */
    private class CreateVisitorTypeToken: TypeToken<ServerResponseModel<RequestSuccessResponse>>()
    private class VisitorSettingsTypeToken: TypeToken<ServerResponseModel<VisitorSettings>>()
    private class InvitesTypeToken: TypeToken<ServerResponseModel<InvitationsResponse>>()
    private class CancelInviteTypeToken: TypeToken<ServerResponseModel<RequestSuccessResponse>>()
}
