package extensions

import adapter.BaseAdapterItem
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.text.ActivityUtils
import app.text.RecyclerViewUtils

/** The value of the block; lets a branch of an expression be a block. */
inline fun <T> evaluate(block: () -> T): T = block()

/** Makes a `when` used as a statement exhaustive. */
val <T> T.exhaustive: T
    get() = this

fun Intent.launch(context: Context) = ActivityUtils.startActivitySafely(this, context)

fun Bundle.getStringArgument(key: String): String? = getString(key)

fun RecyclerView.update(items: List<BaseAdapterItem<*>>) = RecyclerViewUtils.submitItems(this, items)

fun RecyclerView.setAdapterItems(items: List<BaseAdapterItem<*>>) = RecyclerViewUtils.setItems(this, items)

/** The list's one item decoration: any earlier one is removed. */
fun RecyclerView.setItemDecoration(decoration: RecyclerView.ItemDecoration) {
    while (itemDecorationCount > 0) removeItemDecorationAt(0)
    addItemDecoration(decoration)
}

fun RecyclerView.setDecoration(decoration: RecyclerView.ItemDecoration) = setItemDecoration(decoration)

fun hideSoftInput(view: View, flags: Int) = RecyclerViewUtils.hideSoftInput(view, flags)

/** The image behind the uri; null when it can't be read. */
fun getBitmapFromUri(uri: Uri, context: Context): Bitmap? = runCatching {
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
}.getOrNull()

fun Bitmap.scaleBitmap(maxSize: Int): Bitmap = ActivityUtils.resizeBitmap(this, maxSize)

/** The bitmap turned upright as the image's EXIF orientation says. */
fun Bitmap.correctOrientation(context: Context, uri: Uri): Bitmap {
    val orientation = runCatching {
        context.contentResolver.openInputStream(uri)?.use {
            ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }
    }.getOrNull() ?: return this
    val degrees = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
        else -> return this
    }
    return Bitmap.createBitmap(this, 0, 0, width, height, Matrix().apply { postRotate(degrees) }, true)
}

fun Collection<*>?.isNotEmptyCollection(): Boolean = !isNullOrEmpty()
