/*
 * Encodes a string as a QR code with the ZXing writer and paints it into an ARGB bitmap. The
 * builder calls only store the size and the hints, so they may come in any order. Nothing is
 * encoded until bitmap() runs.
 */
package qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** Draws a text as a QR code bitmap: create(text).size(w, h).errorCorrection(level).hint(type, value).bitmap(). */
class QrCodeEncoder private constructor(private val content: String) {
    private var width = 250
    private var height = 250
    /**
     * Passed to the writer as they are. Setting the same type twice keeps the last value, and
     * errorCorrection is just one such entry.
     */
    private val hints = HashMap<EncodeHintType, Any>()

    fun size(width: Int, height: Int) = apply {
        this.width = width
        this.height = height
    }

    fun errorCorrection(level: ErrorCorrectionLevel) = hint(EncodeHintType.ERROR_CORRECTION, level)

    fun hint(type: EncodeHintType, value: Any) = apply { hints[type] = value }

    fun bitmap(): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        // Fills the pixels row by row: index i is column i % width and row i / width. With a
        // matrix 250 wide, index 251 is column 1 of row 1. The matrix's own size is used, not the
        // requested one.
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    companion object {
        @JvmStatic
        fun create(content: String) = QrCodeEncoder(content)
    }
}
