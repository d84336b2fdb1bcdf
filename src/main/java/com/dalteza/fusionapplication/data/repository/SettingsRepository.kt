/*
 * Reads the user's floors and interest groups, and writes the default floor and interest-group
 * subscriptions. Each method builds its own ApiRequest and passes the caller's callback straight
 * to execute, together with a matching response type. The two reads are GETs with no payload. The
 * two writes are POSTs whose body is built by buildPayload and then flattened with toStringMap.
 */
package com.dalteza.fusionapplication.data.repository

import com.android.volley.Request
import com.dalteza.fusionapplication.data.AnalyticsTracker
import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.settings.FloorsResponse
import com.dalteza.fusionapplication.data.model.response.settings.Groups
import com.google.gson.reflect.TypeToken

internal class SettingsRepository : BaseRepository() {

    /**
     * Each token wraps its model in ServerResponseModel, and the two write calls expect no
     * particular data, so their tokens use Any.
     */
    internal class FloorsResponseType : TypeToken<ServerResponseModel<FloorsResponse>>()

    internal class GroupsResponseType : TypeToken<ServerResponseModel<Groups>>()

    internal class UpdateSettingResponseType : TypeToken<ServerResponseModel<Any>>()

    internal class SubscribeResponseType : TypeToken<ServerResponseModel<Any>>()

    fun fetchFloors(listener: ResponseCallback<FloorsResponse>) {
        val url = urlWithPayloadAction(null, "getAppUserFloors", listener)
        ApiRequest().withMethod(Request.Method.GET, url)
            .execute("getAppUserFloors", FloorsResponseType().type, listener)
    }

    fun fetchInterestGroups(listener: ResponseCallback<Groups>) {
        // The analytics event is recorded before the request is built, so it is counted whatever
        // the outcome of the request.
        AnalyticsTracker.getInstance().track("getInterestGroups")

        val url = urlWithPayloadAction(null, "getInterestGroups", listener)
        ApiRequest().withMethod(Request.Method.GET, url)
            .execute("getInterestGroups", GroupsResponseType().type, listener)
    }

    fun updateDefaultFloor(floor: Int, listener: ResponseCallback<Any>) {
        // For floor 3 the body holds setting "default_floor" and value 3, and since the URL gets a
        // null payload, these values go only in the POST body.
        val body = mapOf("setting" to "default_floor", "value" to floor)
        val url = urlWithPayloadAction(null, "updateUserSetting", listener)
        val req = buildPayload(body, "updateUserSetting", listener)
        val reqAttr = toStringMap(req)
        ApiRequest().withMethod(Request.Method.POST, url)
            .withBody(reqAttr)
            .execute("updateUserSetting", UpdateSettingResponseType().type, listener)
    }

    fun subscribeToInterestGroup(groupIds: List<String>, listener: ResponseCallback<Any>) {
        val payload = mapOf("interest_group_ids" to groupIds)
        // Here the same group ids go into both the URL and the POST body.
        val url = urlWithPayloadAction(payload, "subscribeToInterestGroup", listener)
        val req = buildPayload(payload, "subscribeToInterestGroup", listener)
        val reqAttr = toStringMap(req)
        ApiRequest().withMethod(Request.Method.POST, url)
            .withBody(reqAttr)
            .execute("subscribeToInterestGroup", SubscribeResponseType().type, listener)
    }
}
