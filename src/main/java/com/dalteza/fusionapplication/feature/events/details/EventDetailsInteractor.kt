/*
 * Wraps the events and ad-hoc order repositories behind three request methods. Each one starts one
 * repository call and turns its success or failure into a single call on the EventDetailsCallback
 * given to setView. The callback sits in a nullable field, so any result that arrives while no
 * callback is set is dropped. Load and cancel failures pass the API message to showError, while
 * cost failures call showCostError with no message.
 */
package com.dalteza.fusionapplication.feature.events.details

import com.dalteza.fusionapplication.common.base.BaseInteractor
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.model.response.adhocorder.AdHocOrderCostResponse
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse
import com.dalteza.fusionapplication.data.model.response.events.Events
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import com.dalteza.fusionapplication.data.repository.EventsRepository
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import theme.ApiError
import timber.log.Timber

class EventDetailsInteractor(
    private val eventsRepository: EventsRepository,
    private val adhocOrderRepository: AdHocOrderRepository
) : BaseInteractor() {

    /**
     * Set through setView. The fragment passes the presenter here, and every callback goes through
     * a null-safe call on this field.
     */
    private var view: EventDetailsCallback? = null

    /**
     * The presenter implements this to receive every outcome of the requests below.
     */
    interface EventDetailsCallback {
        fun showEvent(events: Events, bookingId: String?, isCancelled: Boolean?, fromMyBookings: Boolean)
        fun showError(errorMsg: String?)
        fun showAdHocOrderCost(adHocOrderCostItem: AdHocOrderCostItem)
        fun showCostError()
        fun onCancelled(cancellationResponse: EventCancellationResponse?)
    }

    fun setView(view: EventDetailsCallback?) {
        this.view = view
    }

    /**
     * Cancels a booking
     */
    fun cancelBooking(bookingId: String?, sessionId: String?, slotId: String?){
        eventsRepository.cancelEvents(bookingId, sessionId, slotId, object : ResponseCallback<EventCancellationResponse> {
            override fun onError(errorResponse: ApiError) {
                // The API message is logged at debug level and also forwarded, so the receiver can
                // show it.
                Timber.d(errorResponse.message)
                view?.showError(errorResponse.message)
            }

            override fun onSuccess(eventCancellationResponse: EventCancellationResponse?) {
                // A null response is passed on unchanged, and the receiver decides how to handle
                // it.
                view?.onCancelled(eventCancellationResponse)
            }
        })
    }

    /**
     * Fetches the details of an event
     */
    fun loadEventDetails(eventId: String, bookingId: String?, isCancelled: Boolean?, fromMyBookings: Boolean) {
        eventsRepository.getEvents(null, eventId, object :
            ResponseCallback<Events> {
            override fun onError(errorResponse: ApiError) {
                Timber.d(errorResponse.message)
                view?.showError(errorResponse.message)
            }

            override fun onSuccess(entity: Events?) {
                val events: Events? = entity
                // A null response, or one whose eventDetails is null or empty, is reported as
                // showError(null). A failed request carries the API message instead. The booking
                // arguments pass through to showEvent unchanged.
                if (events?.eventDetails.isNullOrEmpty() || events == null) {
                    view?.showError(null)
                } else {
                    view?.showEvent(events, bookingId, isCancelled, fromMyBookings)
                }

            }
        })
    }

    /**
     * Requests the cost of an ad-hoc order
     */
    fun requestAdHocOrderCost(adHocOrderCostRequest: AdHocOrderCostRequest) {
        adhocOrderRepository.postAdHocOrderCost(
            adHocOrderCostRequest,
            object : ResponseCallback<AdHocOrderCostResponse> {
                override fun onError(errorResponse: ApiError) {
                    view?.showCostError()
                }

                override fun onSuccess(adHocOrderCostResponse: AdHocOrderCostResponse?) {
                    // A null response is treated as a cost error. Otherwise it is mapped to an
                    // AdHocOrderCostItem before delivery.
                    adHocOrderCostResponse?.let {
                        view?.showAdHocOrderCost(it.mapDataToAdHocOrderCost())
                    } ?: view?.showCostError()
                }
            })
    }
}
