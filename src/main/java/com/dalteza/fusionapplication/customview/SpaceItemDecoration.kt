/*
 * Spaces the items of a RecyclerView that uses a LinearLayoutManager. Each item gets a leading gap
 * along the scroll axis, and the last item also gets a trailing gap. With includeEdges, items also
 * get equal gaps on both sides of the cross axis.
 */
package com.dalteza.fusionapplication.customview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.matter.uncommons.R

class SpaceItemDecoration @JvmOverloads constructor(
        private val spacing: Int = 0,
        private val includeEdges: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * Lets a caller set only the edge behaviour and keep the default spacing from resources.
     */
    constructor(includeEdges: Boolean) : this(0, includeEdges)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        // A spacing of 0 means "use list_space", so an explicit zero gap cannot be requested.
        val space = if (spacing == 0) {
            view.resources.getDimension(R.dimen.list_space).toInt()
        } else {
            spacing
        }

        val position = parent.getChildAdapterPosition(view)

        // Views with no adapter position get no offsets here.
        if (position == RecyclerView.NO_POSITION) return

        // Any layout manager that is not a LinearLayoutManager or a subclass makes this cast
        // throw.
        val orientation = (parent.layoutManager as LinearLayoutManager).orientation

        when(orientation) {
            RecyclerView.HORIZONTAL -> {
                outRect.left = space
                // With 5 items, position 4 gets space on both sides, so the list ends with the
                // same gap it starts with.
                if (position == state.itemCount - 1)
                    outRect.right = outRect.left
                if (includeEdges) {
                    outRect.top = space
                    outRect.bottom = space
                }
            }
            RecyclerView.VERTICAL -> {
                outRect.top = space
                if (position == state.itemCount - 1)
                    outRect.bottom = outRect.top
                if (includeEdges) {
                    outRect.left = space
                    outRect.right = space
                }
            }
        }
    }
}
