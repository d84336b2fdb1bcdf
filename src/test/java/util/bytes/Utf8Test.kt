/*
 * Checks isProbablyUtf8 on okio buffers: UTF-8 text with a non-ASCII letter, CR, LF and tab passes
 * without being consumed, and an empty buffer passes.
 */
package util.bytes

import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class Utf8Test {

    @Test
    fun textIsProbablyUtf8AndLeftUnread() {
        val buffer = Buffer().writeUtf8("{\"name\": \"Zoë\"}\r\n\t")
        val size = buffer.size
        assertTrue(buffer.isProbablyUtf8())
        assertEquals(size, buffer.size)
        assertTrue(Buffer().isProbablyUtf8())
    }

    @Test
    fun controlCharactersOrACutSequenceAreNotText() {
        // 0x03 and 0x04 are control codes, so this is not text.
        assertFalse(Buffer().write(byteArrayOf(0x50, 0x4b, 0x03, 0x04)).isProbablyUtf8())
        // 0xC3 opens a two-byte sequence that the buffer cuts off.
        assertFalse(Buffer().write(byteArrayOf(0x41, 0xC3.toByte())).isProbablyUtf8())
    }
}
