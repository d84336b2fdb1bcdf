/*
 * Rotates each bitmap Picasso decodes by the EXIF orientation read from the image at uri, so
 * photos stored sideways show upright. key() includes the uri, so Picasso caches the rotated
 * result separately for each source.
 */
package z8

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.squareup.picasso.Transformation

/** Turns a photo upright by the EXIF orientation of the file at uri. */
class OrientationTransformation(private val uri: Uri, private val context: Context) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        // Any exception while reading the stream, or a null stream from the resolver, counts as
        // normal orientation, and normal orientation returns the bitmap untouched.
        val orientation = try {
            context.contentResolver.openInputStream(uri)?.use {
                ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            } ?: ExifInterface.ORIENTATION_NORMAL
        } catch (e: Exception) {
            ExifInterface.ORIENTATION_NORMAL
        }
        // Only the three plain rotations are handled. Normal, flipped and transposed orientations
        // all return source as it is.
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return source
        }
        val matrix = Matrix().apply { postRotate(degrees) }
        val rotated = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        // createBitmap may return source itself, so source is recycled only when a new bitmap was
        // made. Picasso expects a transformation to recycle its input whenever it returns a
        // different bitmap.
        if (rotated != source) source.recycle()
        return rotated
    }

    override fun key(): String = "orientation($uri)"
}
