package util.bytes

import java.io.EOFException
import okio.Buffer

/**
 * Returns true if the first code points of this buffer contain no control characters
 * other than whitespace, i.e. the content is likely human-readable text.
 */
fun Buffer.isProbablyUtf8(): Boolean {
    // Copies at most 64 bytes into a separate buffer, so this buffer's content stays unread. An
    // empty buffer counts as text.
    try {
        val prefix = Buffer()
        val byteCount = (size).coerceAtMost(64L)
        copyTo(prefix, 0, byteCount)
        // Checks up to 16 code points; a multi-byte sequence cut off at the 64-byte limit throws
        // EOFException and yields false.
        for (i in 0 until 16) {
            if (prefix.exhausted()) {
                break
            }
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (e: EOFException) {
        return false
    }
}
