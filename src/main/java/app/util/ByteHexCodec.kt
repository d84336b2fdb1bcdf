package app.util

/** Hex text of bytes, two lower-case digits a byte. */
object ByteHexCodec {
    private val DIGITS = "0123456789abcdef".toCharArray()

    fun encode(bytes: ByteArray): CharArray {
        val out = CharArray(bytes.size * 2)
        bytes.forEachIndexed { i, b ->
            out[2 * i] = DIGITS[(b.toInt() shr 4) and 0x0f]
            out[2 * i + 1] = DIGITS[b.toInt() and 0x0f]
        }
        return out
    }
}
