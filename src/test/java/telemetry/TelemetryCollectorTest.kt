/*
 * Checks that each event's id goes to the send callback and then the acknowledgement callback, and
 * that a debug event carries its message.
 */
package telemetry

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class TelemetryCollectorTest {

    @Test
    fun everyEventIsSentThenAcknowledgedUntilCancelled() = runBlocking {
        val collector = TelemetryCollector()
        val seen = mutableListOf<String>()
        val events = listOf(1L to createDebugEvent("one"), 2L to createDebugEvent("two"))
        // The acknowledgement cancels the collector, so event 2 is never sent and only two entries
        // are recorded.
        collector.collect(events, { seen += "sent $it" }, { seen += "acked $it"; collector.cancel() }, { id, _ -> seen += "failed $id" })
        assertEquals(listOf("sent 1", "acked 1"), seen)
        assertEquals("DEBUG", events[0].second.name)
        assertEquals(mapOf("message" to "one"), events[0].second.metadata)
    }
}
