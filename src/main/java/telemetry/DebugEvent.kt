package telemetry

import telemetry.core.TelemetryEvent

/**
 * Builds a debug telemetry event named DEBUG that carries the given message under the message
 * metadata key.
 */
public fun createDebugEvent(message: String): TelemetryEvent.Debug =
    TelemetryEvent.Debug(
        name = "DEBUG",
        metadata = mapOf(
            "message" to message,
        ),
    )
