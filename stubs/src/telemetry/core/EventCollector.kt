// Stand-in for the access SDK's telemetry core (not served): the collector interface its callers implement.
package telemetry.core

interface EventCollector {
    fun cancel()

    suspend fun collect(
        events: List<Pair<Long, TelemetryEvent>>,
        onEventSent: (Long) -> Unit,
        onEventAcknowledged: (Long) -> Unit,
        onEventFailed: (Long, Throwable) -> Unit,
    )
}
