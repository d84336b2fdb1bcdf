/*
 * Supplies the APDU success status bytes, decoded into a new array on every read.
 */
package app.apdu

import org.spongycastle.util.encoders.Hex

internal class ApduStatus {

    companion object {
        val successStatus: ByteArray get() = Hex.decode("9000")
    }

}
