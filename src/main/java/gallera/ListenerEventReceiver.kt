package gallera

import android.content.Context
import com.assaabloy.mobilekeys.api.EventReceiver

/**
 * An [EventReceiver] that forwards received events, together with the registered [ListenerType],
 * to an [EventReceivedCallback].
 *
 * @param context Context whose application context is used to obtain the event dispatcher.
 * @param receiverType The [Class] this receiver is registered and unregistered for.
 * @param eventReceivedCallback Callback to be invoked when an event is received.
 */
internal open class ListenerEventReceiver<ListenerType>(
    context: Context,
    private val receiverType: Class<*>,
    private val eventReceivedCallback: EventReceivedCallback<ListenerType>
) : EventReceiver {

    private val eventBusManager: LocalEventDispatcher = LocalEventDispatcher.getInstance(context.applicationContext)
    /**
     * The currently registered listener; `null` while this receiver is unregistered,
     * in which case received events are dropped.
     */

    private var listener: ListenerType? = null

    override fun onEvent(event: Any) {
        listener?.let { eventReceivedCallback.eventReceived(it, event) }

    }

    /**
     * Registers this receiver to start listening for events associated with a given [listener].
     *
     * @param listener The listener instance to be registered for events.
     */
    fun registerReceiver(listener: ListenerType) {
        this.listener = listener
        eventBusManager.register(this, receiverType)
    }

    /**
     * Unregisters this receiver to stop receiving events for the currently registered listener.
     */
    fun unregisterReceiver() {
        listener = null
        eventBusManager.unregister(this, receiverType)
    }

    /**
     * A callback interface for handling received events associated with a specific listener.
     *
     * @param T The type of the listener.
     */
    interface EventReceivedCallback<T> {
        /**
         * Called when an event is received for the associated listener.
         *
         * @param listener The listener instance associated with the event.
         * @param event    The event object received.
         */
        fun eventReceived(listener: T, event: Any)
    }
}
