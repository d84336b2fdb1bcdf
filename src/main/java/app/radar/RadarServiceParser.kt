/*
 * Turns a radar service data packet into a RadarResult by reading fields at fixed offsets after a
 * one-byte indicator. parse first checks that byte 0 matches the radar indicator. It then extracts
 * each field only if the packet is long enough to hold it. Identifiers and nonces are hex-encoded,
 * and the flag byte is expanded into the list of matching signalling flags. Fields that do not fit
 * stay null, so a short packet still yields a result with only its leading fields filled.
 */
package app.radar

import app.util.ByteHexCodec
import co.proxy.radar.data.RadarResult
import co.proxy.radar.data.RadarResult.RadarSignallingFlag
import co.proxy.radar.data.ServiceDataConstant

class RadarServiceParser {

    private val radarIndicator = ServiceDataConstant.ServiceIndicator.SERVICE_RADAR.data

    /**
     * Parse the radar result from a service data packet.
     * Returns null when the packet is empty or does not start with the radar indicator.
     *
     * @param serviceData The radar service data.
     */
    fun parse(serviceData: ByteArray): RadarResult? {
        var trustedHealthCheckNonceStr: String? = null
        // The empty check must come first: copyOfRange(0, 1) on an empty array would throw, and ||
        // skips it when the array is empty.
        return if (serviceData.isEmpty() ||
            !serviceData.copyOfRange(
                INDICATOR_POSITION,
                INDICATOR_POSITION + 1
            ).contentEquals(radarIndicator)
        ) {
            null
        } else {
            var deviceNonceStr: String? = null
            var bootTimeIdStr: String? = null
            val flagSet = mutableListOf<RadarSignallingFlag>()
            var utcTimeSyncIdStr: String? = null
            var systemSessionIdStr: String? = null

            // Each field is checked on its own. For example, a 9-byte packet fills the boot time,
            // UTC sync and session ids (bytes 1 to 8) but gets no flags and no nonces.
            if (isDataValid(serviceData, BOOT_TIME_ID_POSITION, BOOT_TIME_ID_LENGTH)) {
                bootTimeIdStr = String(
                    ByteHexCodec.encode(
                        serviceData.copyOfRange(
                            BOOT_TIME_ID_POSITION,
                            BOOT_TIME_ID_POSITION + BOOT_TIME_ID_LENGTH
                        )
                    )
                )
            }
            if (isDataValid(serviceData, UTC_TIME_SYNC_ID_POSITION, UTC_TIME_SYNC_ID_LENGTH)) {
                utcTimeSyncIdStr = String(
                    ByteHexCodec.encode(
                        serviceData.copyOfRange(
                            UTC_TIME_SYNC_ID_POSITION,
                            UTC_TIME_SYNC_ID_POSITION + UTC_TIME_SYNC_ID_LENGTH
                        )
                    )
                )
            }
            if (isDataValid(serviceData, SYSTEM_SESSION_ID_POSITION, SYSTEM_SESSION_ID_LENGTH)) {
                systemSessionIdStr = String(
                    ByteHexCodec.encode(
                        serviceData.copyOfRange(
                            SYSTEM_SESSION_ID_POSITION,
                            SYSTEM_SESSION_ID_POSITION + SYSTEM_SESSION_ID_LENGTH
                        )
                    )
                )
            }
            if (isDataValid(serviceData, SIGNALLING_FLAG_POSITION, SIGNALLING_FLAG_LENGTH)) {
                val flag = serviceData[SIGNALLING_FLAG_POSITION].toInt()
                for (f in RadarSignallingFlag.values()) {
                    // Every enum flag whose bits are all set in the byte is added, in declaration
                    // order. For instance, if the flags were 1, 2 and 4, a byte of 5 would add the
                    // first and third.
                    if (flag and f.flag == f.flag) {
                        flagSet.add(f)
                    }
                }
            }
            if (isDataValid(serviceData, DEVICE_NONCE_POSITION, DEVICE_NONCE_LENGTH)) {
                deviceNonceStr = String(
                    ByteHexCodec.encode(
                        serviceData.copyOfRange(
                            DEVICE_NONCE_POSITION,
                            DEVICE_NONCE_POSITION + DEVICE_NONCE_LENGTH
                        )
                    )
                )
            }
            // The last field ends at byte 20, so only packets of at least 20 bytes fill every
            // field; any later bytes are ignored.
            if (isDataValid(serviceData, TRUSTED_HEALTH_CHECK_NONCE_POSITION, TRUSTED_HEALTH_CHECK_NONCE_LENGTH)) {
                trustedHealthCheckNonceStr = String(
                    ByteHexCodec.encode(
                        serviceData.copyOfRange(
                            TRUSTED_HEALTH_CHECK_NONCE_POSITION,
                            TRUSTED_HEALTH_CHECK_NONCE_POSITION + TRUSTED_HEALTH_CHECK_NONCE_LENGTH
                        )
                    )
                )
            }

            // toList copies flagSet, so the result does not hold the mutable list built above.
            RadarResult(
                bootTimeId = bootTimeIdStr,
                utcTimeSyncId = utcTimeSyncIdStr,
                systemSessionId = systemSessionIdStr,
                signalingFlags = flagSet.toList(),
                userIdentifierNonce = deviceNonceStr,
                trustedHealthCheckNonce = trustedHealthCheckNonceStr
            )
        }
    }

    // A field is present only when the packet holds all of its bytes.
    private fun isDataValid(data: ByteArray, startPosition: Int, length: Int): Boolean {
        // An end exactly equal to the size passes, because copyOfRange treats its end index as
        // exclusive.
        return if (startPosition + length <= data.size) {
            true
        } else {
            false
        }
    }

    /**
     * Each position equals the previous position plus the previous length, running contiguously
     * from byte 1 to byte 20; changing one length means shifting every later position.
     */
    companion object {
        private const val INDICATOR_POSITION = 0
        private const val BOOT_TIME_ID_POSITION = 1
        private const val BOOT_TIME_ID_LENGTH = 1
        private const val UTC_TIME_SYNC_ID_POSITION = 2
        private const val UTC_TIME_SYNC_ID_LENGTH = 6
        private const val SYSTEM_SESSION_ID_POSITION = 8
        private const val SYSTEM_SESSION_ID_LENGTH = 1
        private const val SIGNALLING_FLAG_POSITION = 9
        private const val SIGNALLING_FLAG_LENGTH = 1
        private const val DEVICE_NONCE_POSITION = 10
        private const val DEVICE_NONCE_LENGTH = 6
        private const val TRUSTED_HEALTH_CHECK_NONCE_POSITION = 16
        private const val TRUSTED_HEALTH_CHECK_NONCE_LENGTH = 4
    }
}
