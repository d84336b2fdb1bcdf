/*
 * Wraps the shared-space endpoints in two helpers. get puts its parameters into the URL through
 * buildUrl. post builds the URL with no parameters and sends them as a signed body from
 * createSignedParams instead. Request objects are first flattened by fields into a map keyed by
 * their serialized names, so those names are what the server sees. Each call pairs a method
 * constant with a private TypeToken subclass that names the ServerResponseModel type its reply is
 * parsed into.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest
import com.dalteza.fusionapplication.data.model.request.sharedspace.CancelSpaceRequest
import com.dalteza.fusionapplication.data.model.request.sharedspace.SingleSpaceRequest
import com.dalteza.fusionapplication.data.model.request.sharedspace.SpaceAvailabilityRequest
import com.dalteza.fusionapplication.data.model.response.sharedspace.BookSpaceResponse
import com.dalteza.fusionapplication.data.model.response.sharedspace.BookedSpacesResponse
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceResponse
import com.dalteza.fusionapplication.data.model.response.sharedspace.SpaceAvailabilityResponse
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Shared spaces: browsing them, a space's availability, booking, the user's bookings, cancelling
 * and unlocking a booked space.
 */
class SharedSpaceRepository : BaseRepository() {
    /**
     * Each name is passed both to buildUrl and to execute.
     */
    companion object {
        private const val GET_SPACES_METHOD = "getSpaces"
        private const val GET_SPACE_METHOD = "getSpace"
        private const val AVAILABILITY_METHOD = "getSpaceAvailability"
        private const val BOOK_SPACE_METHOD = "bookSpace"
        private const val BOOKED_SPACES_METHOD = "getBookedSpaces"
        private const val CANCEL_SPACE_METHOD = "cancelSpace"
        private const val UNLOCK_SPACE_METHOD = "unlockSpace"
    }

    fun getSpace(request: SingleSpaceRequest, listener: ResponseCallback<SharedSpaceResponse>) =
        get(GET_SPACE_METHOD, fields(request), SpacesTypeToken().type, listener)

    /**
     * A null or empty category sends no parameters at all; otherwise the map carries category
     * alone.
     */
    fun getSpacesByCategory(categoryId: String?, listener: ResponseCallback<SharedSpaceResponse>) =
        get(GET_SPACES_METHOD, if (categoryId.isNullOrEmpty()) null else mapOf("category" to categoryId), SpacesTypeToken().type, listener)

    /** The spaces free on date (yyyy-MM-dd) from startTime (HH:mm) for durationMinutes, with the features and seats asked. */
    fun getFilteredSpaces(
        features: List<Int>?,
        date: String?,
        startTime: String?,
        durationMinutes: Int,
        capacity: Int?,
        category: String?,
        listener: ResponseCallback<SharedSpaceResponse>
    ) {
        // Nulls are dropped before buildUrl sees them, so only the filters that were given are
        // sent. features is always present, because orEmpty turns a null list into an empty one,
        // and duration is always present. For example, with capacity and category both null, the
        // map holds features=[], date, start_time and duration.
        val parameters = mapOf(
            "features" to features.orEmpty(),
            "date" to date,
            "start_time" to startTime,
            "duration" to durationMinutes,
            "capacity" to capacity,
            "category" to category,
        ).filterValues { it != null }
        get(GET_SPACES_METHOD, parameters, SpacesTypeToken().type, listener)
    }

    fun getAvailability(request: SpaceAvailabilityRequest, listener: ResponseCallback<SpaceAvailabilityResponse>) =
        get(AVAILABILITY_METHOD, fields(request), AvailabilityTypeToken().type, listener)

    /**
     * Unlike getSpace and getAvailability, the booking's fields go in a signed body, not in the
     * URL.
     */
    fun bookSpace(request: BookSpaceRequest, listener: ResponseCallback<BookSpaceResponse>) =
        post(BOOK_SPACE_METHOD, fields(request), BookSpaceTypeToken().type, listener)

    fun getBookedSpaces(listener: ResponseCallback<BookedSpacesResponse>) =
        get(BOOKED_SPACES_METHOD, null, BookedSpacesTypeToken().type, listener)

    /**
     * The reply's data is read as Any, so the listener gets no typed result.
     */
    fun cancelSpace(request: CancelSpaceRequest, listener: ResponseCallback<Any>) =
        post(CANCEL_SPACE_METHOD, fields(request), AnyTypeToken().type, listener)

    /** Opens the door of the booked space. */
    fun unlockSpace(bookId: String?, listener: ResponseCallback<Any>) =
        post(UNLOCK_SPACE_METHOD, mapOf("book_id" to bookId), AnyTypeToken().type, listener)

    /**
     * A null parameters map is handed to buildUrl as it is, as getBookedSpaces does.
     */
    private fun <T> get(method: String, parameters: Map<String, Any?>?, type: Type, listener: ResponseCallback<T>) {
        ApiRequest().withMethod(ApiRequest.Method.GET, buildUrl(parameters, method, listener))
            .execute(method, type, listener)
    }

    /**
     * The URL carries no parameters; they go only into the signed body, after toStringMap has
     * turned them into strings.
     */
    private fun <T> post(method: String, parameters: Map<String, Any?>, type: Type, listener: ResponseCallback<T>) {
        ApiRequest().withMethod(ApiRequest.Method.POST, buildUrl(null, method, listener))
            .withBody(toStringMap(createSignedParams(parameters, method, listener)))
            .execute(method, type, listener)
    }

    /** A request's fields under their server names. */
    private fun fields(request: Any): Map<String, Any?> {
        // Numbers stay whole (a month of 12 is sent as 12, not 12.0).
        val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
        // By default Gson leaves null fields out of the JSON, so such fields are missing from the
        // map rather than mapped to null, and nested objects come back as nested maps.
        return gson.fromJson(gson.toJson(request), object : TypeToken<Map<String, Any?>>() {}.type)
    }

    /**
     * Each subclass keeps its generic type at runtime, which .type reads; getSpace,
     * getSpacesByCategory and getFilteredSpaces all share this one.
     */
    private class SpacesTypeToken : TypeToken<ServerResponseModel<SharedSpaceResponse>>()
    private class AvailabilityTypeToken : TypeToken<ServerResponseModel<SpaceAvailabilityResponse>>()
    private class BookSpaceTypeToken : TypeToken<ServerResponseModel<BookSpaceResponse>>()
    private class BookedSpacesTypeToken : TypeToken<ServerResponseModel<BookedSpacesResponse>>()
    private class AnyTypeToken : TypeToken<ServerResponseModel<Any>>()
}
