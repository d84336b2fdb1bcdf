package com.dalteza.fusionapplication.feature.events.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse

/**
 * Held by the activity, so a cancellation made on My events reaches the All events list, which
 * resets the cancelled session.
 */
class CancellationObservable : ViewModel() {
    private val cancellationData = MutableLiveData<EventCancellationResponse?>()
    val cancellations: LiveData<EventCancellationResponse?> get() = cancellationData

    fun notifyCancellation(response: EventCancellationResponse?) {
        cancellationData.value = response
    }
}
