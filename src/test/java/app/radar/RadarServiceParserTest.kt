/*
 * Checks how the radar parser splits a service-data packet. The first byte must match the radar
 * indicator, fixed-width fields follow and come out as lowercase hex, and the trailing fields are
 * null when the packet ends early.
 */
package app.radar

import co.proxy.radar.data.ServiceDataConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RadarServiceParserTest {
    private val indicator = ServiceDataConstant.ServiceIndicator.SERVICE_RADAR.data[0]
    private val parser = RadarServiceParser()

    @Test
    fun fullPacketIsParsedIntoItsFields() {
        // The packet traced byte by byte: the indicator; one byte of boot time; six bytes of time
        // sync; one byte of session; the flag byte 0x85, whose set bits give 0x01, 0x04 and 0x80;
        // six bytes of user nonce; and four bytes of health-check nonce.
        val packet = byteArrayOf(indicator, 0x0a, 1, 2, 3, 4, 5, 6, 0x7f, 0x85.toByte(), -1, 0, 0x10, 0x20, 0x30, 0x40, 9, 8, 7, 6)
        val result = parser.parse(packet)!!
        assertEquals("0a", result.bootTimeId)
        assertEquals("010203040506", result.utcTimeSyncId)
        assertEquals("7f", result.systemSessionId)
        assertEquals(listOf(0x01, 0x04, 0x80), result.signalingFlags.map { it.flag })
        assertEquals("ff0010203040", result.userIdentifierNonce)
        assertEquals("09080706", result.trustedHealthCheckNonce)
    }

    @Test
    fun shortPacketKeepsLeadingFieldsAndOtherPacketsAreRefused() {
        // These ten bytes end right after the flag byte 0x02, so both nonces are null. An empty
        // packet, or one with a different first byte, gives null.
        val result = parser.parse(byteArrayOf(indicator, 1, 2, 3, 4, 5, 6, 7, 8, 0x02))!!
        assertEquals("01", result.bootTimeId)
        assertEquals(listOf(0x02), result.signalingFlags.map { it.flag })
        assertNull(result.userIdentifierNonce)
        assertNull(result.trustedHealthCheckNonce)
        assertNull(parser.parse(ByteArray(0)))
        assertNull(parser.parse(byteArrayOf((indicator + 1).toByte(), 1, 2)))
    }
}
