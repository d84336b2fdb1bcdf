/*
 * Models one event session and the user's booking of it, read from JSON by Gson through the
 * serialized names. Every constructor parameter has a default, so values absent from the JSON keep
 * those defaults. Most fields are fixed once read. Only the booking type, booking-open flag and
 * booking id are mutable, through the three setters. Several read-only properties and accessor
 * methods are aliases over the same backing field, so a setter call changes every alias that reads
 * that field.
 */
package com.dalteza.fusionapplication.data.model.response.events

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One session of an event, with the user's booking of it. The details screen resets a cancelled
 * session in place (setBookingType, setBookingOpen, setBookingId).
 */
class EventSession(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("session_time") val time: String? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("end_time") val endTime: String? = null,
    @SerializedName("timezone") val timeZone: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("location") private val location: String? = null,
    @SerializedName("room_name") private val roomName: String? = null,
    @SerializedName("session_code") private val sessionCode: String? = null,
    @SerializedName("meeting_link") private val meetingLink: String? = null,
    @SerializedName("booking_open_time") private val bookingOpenTime: String? = null,
    @SerializedName("is_full") val isFull: Boolean = false,
    @SerializedName("is_available") val isAvailable: Boolean = true,
    @SerializedName("is_cancellable") val isCancellable: Boolean = true,
    @SerializedName("is_booking_open") private var bookingOpen: Boolean? = null,
    @SerializedName("is_cancelled") val isCancelled: Boolean = false,
    @SerializedName("booking_type") private var bookingType: String? = null,
    @SerializedName("booking_id") private var bookingId: String? = null,
    @SerializedName("booked_at") val bookedAt: String? = null,
    @SerializedName("payment_status") private val paymentStatus: String? = null,
    @SerializedName("payment_status_text") private val paymentStatusText: String? = null,
    @SerializedName("status_text") private val statusText: String? = null,
) : Serializable {
    // The sessionId and sessionTime properties return the same values as id and time; they add no
    // logic.
    val sessionId: String? get() = id
    val sessionTime: String? get() = time
    // This is nullable: null means the JSON had no is_booking_open value. hasWarning compares
    // against false, so a null value never produces a warning.
    val isBookingOpen: Boolean? get() = bookingOpen
    /** "1" once the user has booked this session, "0" otherwise. */
    val statusCode: String? get() = bookingType
    // This mirrors isCancellable exactly, so a session counts as enabled only while the server
    // marks it cancellable.
    val isEnabled: Boolean get() = isCancellable
    // isOpen and isBookingOpen both read bookingOpen, so they always agree, including after
    // setBookingOpen.
    val isOpen: Boolean? get() = bookingOpen
    // This reads the same field as statusCode and bookingType(), so all three change together when
    // setBookingType is called.
    val bookingStatus: String? get() = bookingType

    fun sessionId(): String? = id
    fun startDateTime(): String? = startTime
    fun endDateTime(): String? = endTime
    fun timeZone(): String? = timeZone
    fun location(): String? = location
    fun roomName(): String? = roomName
    fun sessionCode(): String? = sessionCode
    // This returns the session_time value, not the name. sessionName() is the accessor for the
    // name.
    fun sessionTitle(): String? = time
    fun sessionName(): String? = name
    fun meetingLink(): String? = meetingLink
    fun bookingOpenTime(): String? = bookingOpenTime
    fun bookingType(): String? = bookingType
    fun bookingId(): String? = bookingId
    fun paymentStatus(): String? = paymentStatus
    fun paymentStatusText(): String? = paymentStatusText
    fun statusText(): String? = statusText
    /** A session that is nearly gone or not yet open is shown with a warning. */
    fun hasWarning(): Boolean = !isFull && bookingOpen == false
    /** The session's name and duration as one line, e.g. "Morning class (1 hour)". */
    fun timeText(): String = listOfNotNull(name, duration?.let { "($it)" }).joinToString(" ")

    // The next lines overwrite the deserialized booking type in place, and statusCode,
    // bookingStatus and bookingType() all report the new value afterwards.
    fun setBookingType(value: String?) {
        bookingType = value
    }

    // The new value feeds isBookingOpen, isOpen and hasWarning. Passing null removes the warning,
    // because hasWarning tests for false only.
    fun setBookingOpen(value: Boolean?) {
        bookingOpen = value
    }

    // Overwrites the id that bookingId() returns, with no check of the value.
    fun setBookingId(value: String?) {
        bookingId = value
    }
}
