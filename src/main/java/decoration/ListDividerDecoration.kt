/*
 * The decoration checks positions against items and not the adapter, so items must match the
 * adapter's rows. getItemOffsets reserves the space below a row and onDraw paints the divider into
 * it.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws the divider below every row of the list but the last of [items]. */
class ListDividerDecoration(
    private val items: List<*>,
    private val divider: Drawable,
) : RecyclerView.ItemDecoration() {

    /**
     * With 3 items, positions 0 and 1 get a divider and 2 does not; an empty list gets none.
     */
    private fun hasDivider(position: Int) = position != RecyclerView.NO_POSITION && position < items.size - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // coerceAtLeast(1) keeps a drawable whose intrinsicHeight is -1, such as a ColorDrawable,
        // at 1 px high.
        if (hasDivider(parent.getChildAdapterPosition(view))) outRect.bottom = divider.intrinsicHeight.coerceAtLeast(1)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent.getChildAdapterPosition(child))) continue
            val top = child.bottom
            // The height matches the offset reserved above, so the divider fills exactly the gap
            // below the child.
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight.coerceAtLeast(1))
            divider.draw(canvas)
        }
    }
}
