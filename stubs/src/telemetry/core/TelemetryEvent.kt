// Stand-in for the access SDK's telemetry core (not served): the events its callers create.
package telemetry.core

sealed class TelemetryEvent(val name: String, val metadata: Map<String, String>) {
    class Debug(name: String, metadata: Map<String, String>) : TelemetryEvent(name, metadata)
}
