/*
 * Overwriting a byte of successStatus must not change the next read, so each read has to hand out
 * a new 0x90, 0x00 array.
 */
package app.apdu

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class ApduStatusTest {

    @Test
    fun successIsNinetyHundredInAFreshCopyEachTime() {
        ApduStatus.successStatus[0] = 0
        assertArrayEquals(byteArrayOf(0x90.toByte(), 0x00), ApduStatus.successStatus)
    }
}
