// Stand-in for the ASSA ABLOY Seos API (not served): the ISO 7816 status words the session uses.
package com.assaabloy.seos.access.apdu

enum class StatusWord(private val value: Int) {
    NO_ERROR(0x9000),
    FILE_NOT_FOUND(0x6A82),
    UNKNOWN(0x6F00);

    fun toBytes(): ByteArray = byteArrayOf((value shr 8).toByte(), value.toByte())
}
