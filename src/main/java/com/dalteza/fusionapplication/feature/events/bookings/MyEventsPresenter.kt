/*
 * Drives the my-bookings screen by mapping BookingsResponse into list items and deciding what
 * happens after a cancellation. Requests start through loadBookings or cancelBooking, which show
 * loading and call the interactor. The interactor then calls back into the listener methods here.
 * The mapped list is kept in events so that a later cancellation result can be matched to its
 * booking by eventId. All view calls use safe calls, since the fragment sets and clears view with
 * its lifecycle.
 */
package com.dalteza.fusionapplication.feature.events.bookings

import app.booking.BookingListItem
import app.mapper.toEventListAdapterItem
import bookings.BookingsResponse
import app.text.dateFormatToddmmyyyy
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse

class MyEventsPresenter(
    private val myEventsInteractor: MyEventsInteractor,
    private val buildingData: BuildingDataModel,
) : BasePresenter(), MyEventsInteractor.MyBookingsListListener, MyEventsInteractor.CancelBookingListener {

    interface MyEventsView : BasePresenter.BaseView {
        fun showErrorToast(errorMessage: String?)
        fun presentMyBookingsList(myEvents: List<BookingListItem>)
        fun presentMyBookingDetail(
            eventId: String?,
            bookingId: String?,
            sessionId: String?,
            isCancelled: Boolean?,
        )

        fun displayEventCancelDetailScreen(cancelImage: String?, formatedDate: String?)
        fun showCancellationDialog(
            eventTitle: String?,
            bookingId: String?,
            productCode: String?,
            sessionTime: String?,
        )

        fun notifyCancellationCompleted(response: EventCancellationResponse?)
    }

    /**
     * Nullable because the fragment clears it in onDestroyView. Callbacks that arrive while it is
     * null are dropped.
     */
    var view: MyEventsView? = null
    /**
     * This is replaced on every successful load and searched by onCancelSuccess. It stays empty
     * until the first load.
     */
    private var events: List<BookingListItem> = emptyList()

    override fun onBookingsLoaded(response: BookingsResponse?) {
        view?.hideLoading()
        // A null response or null bookings becomes an empty list. Each item's lambdas read view
        // when invoked, not when mapped, so clicks reach whichever view is attached at that time.
        // The last two onClick arguments are ignored.
        events = response?.bookings
            ?.map {
                it.toEventListAdapterItem(
                    buildingData,
                    showCancelDialog = { eventTitle, bookingId, productCode, sessionTime ->
                        view?.showCancellationDialog(eventTitle, bookingId, productCode, sessionTime)
                    },
                    onClick = { eventId, bookingId, sessionId, isCancelled, _, _ ->
                        view?.presentMyBookingDetail(eventId, bookingId, sessionId, isCancelled)
                    },
                )
            }.orEmpty()

        view?.presentMyBookingsList(events)
    }

    /**
     * Only hides the progress indicator. The events list and the displayed items keep their
     * previous state.
     */
    override fun onBookingsError(errorMsg: String?) {
        view?.hideLoading()
    }

    fun loadBookings() {
        view?.showLoading()
        myEventsInteractor.loadMyBookings()
    }

    fun cancelBooking(eventId: String?, sessionId: String?, sessionTime: String?) {
        view?.showLoading()
        myEventsInteractor.cancelBooking(eventId, sessionId, sessionTime)
    }

    override fun onCancelSuccess(response: EventCancellationResponse?) {
        // Free events just reload the list; others open the cancellation detail screen
        if (events.firstOrNull {
                it.eventId ==
                        response?.eventID
            }?.priceText?.equals(
                "free",
                true) == true) {
            loadBookings()
        } else {
            // The event name and date come from the first item with the matching eventId; the date is
            // formatted from that item's eventDate. If none matches, both are null and the
            // fragment shows nothing.
            val (image, date) = Pair(events.firstOrNull { it.eventId == response?.eventID }?.eventName, events.firstOrNull { it.eventId == response?.eventID }?.eventDate.dateFormatToddmmyyyy())
            view?.displayEventCancelDetailScreen(image, date)
        }
        // Runs after either branch, so observers are told about every successful cancellation.
        view?.notifyCancellationCompleted(response)
    }

    override fun onCancelError(errorMsg: String?) {
        // Loading is hidden before the toast, so the indicator does not stay visible after a
        // failed cancel.
        view?.hideLoading()
        view?.showErrorToast(errorMsg)
    }
}
