package telemetry

import telemetry.core.EventCollector
import telemetry.core.TelemetryEvent

/**
 * Logs the batch size, then reports each event as sent and then acknowledged by its id, in list
 * order. It never calls onEventFailed.
 */
public class TelemetryCollector : EventCollector {
    private var cancelled = false
    public override fun cancel() {
        cancelled = true
    }

    override suspend fun collect(
        events: List<Pair<Long, TelemetryEvent>>,
        onEventSent: (Long) -> Unit,
        onEventAcknowledged: (Long) -> Unit,
        onEventFailed: (Long, Throwable) -> Unit,
    ) {
        timber.log.Timber.d("Telemetry. Collecting ${events.size} events")
        events.forEach {
            // After cancel(), no further events get callbacks. The flag is never reset, so later
            // collect calls also stop before the first event.
            if (cancelled) return
            onEventSent(it.first)
            onEventAcknowledged(it.first)
        }
    }
}
