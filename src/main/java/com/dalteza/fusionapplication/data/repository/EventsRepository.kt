package com.dalteza.fusionapplication.data.repository

import bookings.BookingsResponse
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.events.BookEventResponse
import com.dalteza.fusionapplication.data.model.response.events.EventAttemptResponse
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse
import com.dalteza.fusionapplication.data.model.response.events.Events
import com.dalteza.fusionapplication.data.model.response.events.SendUserKeyResponse
import com.google.gson.reflect.TypeToken

/**
 * Events API Call Repository
 */
class EventsRepository : BaseRepository() {
    /**
     * Each constant is used as the API method for the URL, the signature and execute. A mismatch
     * would break one of the three.
     */
    companion object {
        private const val ATTEMPT_METHOD = "attempt"
        private const val BOOK_EVENTS_METHOD = "bookEvents"
        private const val CANCEL_EVENT_METHOD = "cancelEvents"
        private const val GET_EVENTS_METHOD = "getEvents"
        private const val MY_BOOKING_METHOD = "getMyBooking"
        private const val SEND_USER_KEY_METHOD = "send_user_key"
    }

    /**
     * Calling API to attempt an event
     * @param date of the event
     * @param code of the event
     * @param buildingID of the event
     */
    fun attemptEvent(
            date: String,
            code: String,
            buildingID: String,
            listener: ResponseCallback<EventAttemptResponse>
    ) {
        // The event code is sent under the key "hash".
        val parameters = mapOf(
            "date" to date,
            "hash" to code,
            "buildingid" to buildingID
        )
        // A GET with no signed body, so these parameters reach the server only through buildUrl.
        val apiRequest = buildUrl(parameters, ATTEMPT_METHOD, listener)
            .let { ApiRequest().withMethod(ApiRequest.Method.GET, it) }

        apiRequest.execute(ATTEMPT_METHOD, AttemptTypeToken().type, listener)
    }

    /**
     * Calling API to book an event
     * @param data is book event params map
     */
    fun bookEvents(data: Map<String, Any?>, listener: ResponseCallback<BookEventResponse>) {
        // The caller's map goes unchanged into both the URL and the signed body, so its keys must
        // already be the server's names.
        val apiRequest = buildUrl(data, BOOK_EVENTS_METHOD, listener)
            .let { url ->
                ApiRequest().withMethod(ApiRequest.Method.POST, url)
                    .withBody(toStringMap(createSignedParams(data, BOOK_EVENTS_METHOD, listener)))
            }

        apiRequest.execute(BOOK_EVENTS_METHOD, BookEventTypeToken().type, listener)
    }

    /**
     * Calling API to cancel an event
     * @param eventId id of the event
     * @param sessionId id of the event session
     * @param sessionTime of the event session
     */
    fun cancelEvents(
            eventId: String?,
            sessionId: String?,
            sessionTime: String?,
            listener: ResponseCallback<EventCancellationResponse>
    ) {
        // Any of these values may be null. The map keeps null entries rather than dropping them.
        val parameters = mapOf(
            "eventid" to eventId,
            "sessionid" to sessionId,
            "session_time" to sessionTime,
        )

        val apiRequest = buildUrl(parameters, CANCEL_EVENT_METHOD, listener)
            .let { url ->
                ApiRequest().withMethod(ApiRequest.Method.POST, url)
                    .withBody(toStringMap(createSignedParams(parameters, CANCEL_EVENT_METHOD, listener)))
            }

        apiRequest.execute(CANCEL_EVENT_METHOD, CancelEventTypeToken().type, listener)
    }

    /**
     * Calling API to get the list of events
     * @param categoryId id of the category
     * @param eventId id of the event
     */
    fun getEvents(categoryId: String?, eventId: String?, listener: ResponseCallback<Events>) {
        // eventId wins when both are set. categoryId is used only when eventId is null or empty.
        // If both are empty, no filter is sent.
        val parameters = if (!eventId.isNullOrEmpty()) {
            mapOf(AppConsts.BUNDLE_ARGUMENT_KEYS.ITEM_ID_KEY.key to eventId)
        } else if (!categoryId.isNullOrEmpty()) {
            mapOf(AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.key to categoryId)
        } else {
            null
        }
        val apiRequest = buildUrl(parameters, GET_EVENTS_METHOD, listener)
            .let { ApiRequest().withMethod(ApiRequest.Method.GET, it) }

        apiRequest.execute(GET_EVENTS_METHOD, EventsTypeToken().type, listener)
    }

    /**
     * Calling API to get the user's bookings
     */
    fun getMyBooking(listener: ResponseCallback<BookingsResponse>) {
        // This GET still attaches a signed body, built from null parameters, so only the method
        // name is signed.
        val apiRequest = buildUrl(null, MY_BOOKING_METHOD, listener)
            .let {
                ApiRequest().withMethod(ApiRequest.Method.GET, it)
                    .withBody(toStringMap(createSignedParams(null, MY_BOOKING_METHOD, listener)))
            }

        apiRequest.execute(MY_BOOKING_METHOD, MyBookingTypeToken().type, listener)
    }

    /**
     * Calling API to send the user key
     * @param userKey belonging to the unique user
     * @param buildingID belonging to the event
     * @param eventTimeId belonging to the event session
     * @param eventId belonging to the event
     * @param tenantId belonging to the event
     * @param eventDate event date
     */
    fun sendUserKey(userKey: String,
                    buildingID: String,
                    eventTimeId: String?,
                    eventId: String?,
                    tenantId: String?,
                    eventDate: String?,
                    listener: ResponseCallback<SendUserKeyResponse>
    ) {
        val parameters = mapOf(
                "userkey" to userKey,
                "eventtimeid" to eventTimeId,
                "buildingid" to buildingID,
                "eventid" to eventId,
                "tenantid" to tenantId,
                "event_date" to eventDate,
        )

        val apiRequest = buildUrl(parameters, SEND_USER_KEY_METHOD, listener)
            .let { ApiRequest().withMethod(ApiRequest.Method.GET, it) }

        // executeDirect is used because the response is read as a bare SendUserKeyResponse, not
        // wrapped in ServerResponseModel.
        apiRequest.executeDirect(
            SEND_USER_KEY_METHOD,
            SendUserKeyTypeToken().type,
            listener
        )
    }

    private class AttemptTypeToken : TypeToken<ServerResponseModel<EventAttemptResponse>>()
    private class BookEventTypeToken : TypeToken<ServerResponseModel<BookEventResponse>>()
    private class CancelEventTypeToken : TypeToken<ServerResponseModel<EventCancellationResponse>>()
    private class EventsTypeToken : TypeToken<ServerResponseModel<Events>>()
    private class MyBookingTypeToken : TypeToken<ServerResponseModel<BookingsResponse>>()
    /**
     * Unlike the other tokens, this one is unwrapped. It must stay in step with executeDirect.
     */
    private class SendUserKeyTypeToken : TypeToken<SendUserKeyResponse>()
}
