/*
 * Turns EventsRepository's callbacks for loading bookings and cancelling a booking into calls on
 * two listener interfaces. Both listeners are lateinit and are set together by setPresenter, so
 * that call must come before any repository response is delivered. On error, only the ApiError
 * message is passed on.
 */
package com.dalteza.fusionapplication.feature.events.bookings

import bookings.BookingsResponse
import com.dalteza.fusionapplication.common.base.BaseInteractor
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse
import com.dalteza.fusionapplication.data.repository.EventsRepository
import theme.ApiError

class MyEventsInteractor(private val repository: EventsRepository) : BaseInteractor() {

    /**
     * Both fields are unset until setPresenter runs. Reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onMyBookingsListCallbackListener: MyBookingsListListener
    private lateinit var onCancelBookingCallbackListener: CancelBookingListener

    fun loadMyBookings() {
        repository.getMyBooking(object : ResponseCallback<BookingsResponse> {
            override fun onError(errorResponse: ApiError) {
                onMyBookingsListCallbackListener.onBookingsError(errorResponse.message)
            }

            // The response may be null, and it is forwarded unchanged for the listener to handle.
            override fun onSuccess(response: BookingsResponse?) {
                onMyBookingsListCallbackListener.onBookingsLoaded(response)
            }
        })
    }

    fun cancelBooking(eventId: String?, sessionId: String?, sessionTime: String?) {
        // The arguments go to the repository unchanged and in the same order.
        repository.cancelEvents(eventId, sessionId, sessionTime, object : ResponseCallback<EventCancellationResponse> {
            override fun onError(errorResponse: ApiError) {
                onCancelBookingCallbackListener.onCancelError(errorResponse.message)
            }

            override fun onSuccess(response: EventCancellationResponse?) {
                onCancelBookingCallbackListener.onCancelSuccess(response)
            }
        })
    }

    interface MyBookingsListListener {
        fun onBookingsLoaded(response: BookingsResponse?)
        fun onBookingsError(errorMsg: String?)
    }

    interface CancelBookingListener {
        fun onCancelError(errorMsg: String?)
        fun onCancelSuccess(response: EventCancellationResponse?)
    }

    /**
     * The presenter implements both listener interfaces, so this single call fills both fields.
     */
    fun setPresenter(presenter: MyEventsPresenter) {
        onMyBookingsListCallbackListener = presenter
        onCancelBookingCallbackListener = presenter
    }
}
