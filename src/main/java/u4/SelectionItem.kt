package u4

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.matter.uncommons.R

/** A picked photo's thumbnail with a remove button (photo field, several photos). */
class SelectionItem(context: Context) : FrameLayout(context) {
    private val density = resources.displayMetrics.density
    private val thumbnail = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    private val removeButton = ImageView(context).apply {
        setImageResource(R.drawable.ic_remove_count)
    }

    init {
        val size = (96 * density).toInt()
        addView(thumbnail, LayoutParams(size, size))
        addView(removeButton, LayoutParams((24 * density).toInt(), (24 * density).toInt(), Gravity.END or Gravity.TOP))
        setPadding(0, (4 * density).toInt(), (4 * density).toInt(), 0)
    }

    /** Shows uri; a tap on the remove button hands uri to onRemove. */
    fun bind(uri: Uri, onRemove: (Uri) -> Unit) {
        thumbnail.setImageURI(uri)
        removeButton.setOnClickListener { onRemove(uri) }
    }
}
