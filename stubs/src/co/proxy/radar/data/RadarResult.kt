// Stand-in for the Proxy SDK (not served): the fields of a parsed radar service-data packet.
package co.proxy.radar.data

data class RadarResult(
    val bootTimeId: String?,
    val utcTimeSyncId: String?,
    val systemSessionId: String?,
    val signalingFlags: List<RadarSignallingFlag>,
    val userIdentifierNonce: String?,
    val trustedHealthCheckNonce: String?,
) {
    /** One bit of the packet's signalling-flags byte each. */
    enum class RadarSignallingFlag(val flag: Int) {
        BIT_0(0x01), BIT_1(0x02), BIT_2(0x04), BIT_3(0x08), BIT_4(0x10), BIT_5(0x20), BIT_6(0x40), BIT_7(0x80),
    }
}
