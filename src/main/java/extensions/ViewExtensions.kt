package extensions

import android.content.ClipData
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

fun CharSequence?.isNotBlankText(): Boolean = !this.isNullOrBlank()

/** Shows text, or hides the view when it is null or blank. */
fun TextView.applyText(text: CharSequence?) = setTextOrHide(text)

/** Shows text, or hides the view when it is null or blank. */
fun TextView.bindText(text: String?) = setTextOrHide(text)

/** Text size from a dimension resource. */
fun TextView.applyTextStyle(context: Context, @DimenRes size: Int) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(size))
}

/** Compound drawables by side; a side left out is cleared. */
fun TextView.setDrawables(
    start: Drawable? = null,
    top: Drawable? = null,
    end: Drawable? = null,
    bottom: Drawable? = null
) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
}

fun TextView.setDrawableRight(right: Drawable?) = setDrawables(end = right)

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

/** Loads url into the view with Picasso; a null or blank url clears it. */
fun ImageView.loadImage(url: String?, transformation: Transformation? = null) {
    if (url.isNullOrBlank()) {
        setImageDrawable(null)
        return
    }
    Picasso.get().load(url).apply { transformation?.let { transform(it) } }.into(this)
}

/** The URIs of a multiple pick. */
val ClipData.uris: ArrayList<Uri>
    get() = (0 until itemCount).mapNotNullTo(ArrayList()) { getItemAt(it).uri }
