// Stand-in for the Proxy SDK (not served): the one-byte indicators that open its BLE service-data packets.
package co.proxy.radar.data

object ServiceDataConstant {
    enum class ServiceIndicator(val data: ByteArray) {
        SERVICE_RADAR(byteArrayOf(0x01)),
    }
}
