// Stand-in for the mobile keys SDK's glue (not served): the in-process event bus that receivers register with.
package gallera

import android.content.Context
import com.assaabloy.mobilekeys.api.EventReceiver

class LocalEventDispatcher private constructor() {
    private val receivers = mutableMapOf<Class<*>, MutableSet<EventReceiver>>()

    fun register(receiver: EventReceiver, type: Class<*>) {
        receivers.getOrPut(type) { linkedSetOf() }.add(receiver)
    }

    fun unregister(receiver: EventReceiver, type: Class<*>) {
        receivers[type]?.remove(receiver)
    }

    /** Hands the event to every receiver registered for a type the event is. */
    fun post(event: Any) {
        receivers.filterKeys { it.isInstance(event) }.values.flatten().forEach { it.onEvent(event) }
    }

    companion object {
        private var instance: LocalEventDispatcher? = null

        @Synchronized
        fun getInstance(context: Context): LocalEventDispatcher =
            instance ?: LocalEventDispatcher().also { instance = it }
    }
}
