/*
 * Bridges the repository to one listener: loadEvents asks the repository for events filtered by
 * category and event id, then forwards the success value or the error message to whichever
 * listener is currently set.
 */
package com.dalteza.fusionapplication.feature.events.events

import com.dalteza.fusionapplication.common.base.BaseInteractor
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.events.Events
import com.dalteza.fusionapplication.data.repository.EventsRepository
import theme.ApiError
import timber.log.Timber

class EventsInteractor(private val eventsRepository: EventsRepository) : BaseInteractor() {
    interface EventsInteractorListener {
        fun onEventsLoaded(result: Events?)
        fun onError(message: String?)
    }

    /**
     * While null, results and errors are dropped; setListener replaces any earlier listener.
     */
    private var listener: EventsInteractorListener? = null

    fun loadEvents(category:String?,eventId:String?) {
        eventsRepository.getEvents(category,eventId, object : ResponseCallback<Events> {
            override fun onSuccess(value: Events?) {
                listener?.onEventsLoaded(value)
            }

            // Only the message is passed on, so the listener cannot see the rest of the ApiError.
            override fun onError(errorResponse: ApiError) {
                Timber.d(errorResponse.message)
                listener?.onError(errorResponse.message)
            }
        })
    }

    fun setListener(listener: EventsInteractorListener?) {
        this.listener = listener
    }
}
