// Stand-in for the mobile keys SDK's glue (not served): the events a reader session posts, and their bus.
package gallera

import com.assaabloy.seos.access.apdu.StatusWord

class ReaderSessionEvents(private val eventBus: LocalEventDispatcher) {
    object Opened
    object Closed
    data class Status(val statusWord: StatusWord)

    fun eventBus(): LocalEventDispatcher = eventBus
    fun openedEvent(): Any? = Opened
    fun closedEvent(): Any? = Closed
    fun statusEvent(statusWord: StatusWord): Any? = Status(statusWord)

    /** Forgets the session's state after a failure or close: nothing is kept here. */
    fun reset() {}

    fun restore(registry: SessionRegistry) {
        registry.deactivate()
    }
}
