// Stand-in for the ASSA ABLOY Seos API (not served): a command APDU from the reader.
package com.assaabloy.seos.access.apdu

class ApduCommand(private val bytes: ByteArray) {
    fun toBytes(): ByteArray = bytes.copyOf()
}
