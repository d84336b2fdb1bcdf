/*
 * The gaps SpaceItemDecoration adds around rows are measured in a real RecyclerView laid out off
 * screen. Each row's offsets are read as the distance between its decorated bounds and its own
 * edges.
 */
package com.dalteza.fusionapplication.customview

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.matter.uncommons.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** List helpers: gaps between rows, after the last row, and at the sides when edges are included. */
@RunWith(RobolectricTestRunner::class)
class SpaceItemDecorationTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * Builds a 500 by 1000 list of three 10px rows, so all three are attached after layout, and
     * returns each row's left, top, right and bottom offset as a Rect.
     */
    private fun offsetsOfRows(decoration: SpaceItemDecoration): List<Rect> {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { minimumHeight = 10 }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

            override fun getItemCount() = 3
        }
        list.addItemDecoration(decoration)
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 500, 1000)
        return (0 until list.childCount).map { index ->
            Rect().also { list.getDecoratedBoundsWithMargins(list.getChildAt(index), it) }
                .let { bounds -> val child = list.getChildAt(index); Rect(child.left - bounds.left, child.top - bounds.top, bounds.right - child.right, bounds.bottom - child.bottom) }
        }
    }

    @Test
    fun verticalListGetsGapsAboveEachRowBelowTheLastAndAtTheSidesWithEdges() {
        // With 12 and edges on, the first row gets 12 on top and at both sides and 0 below, while
        // the last row also gets 12 below: Rect(12, 12, 12, 12).
        val rows = offsetsOfRows(SpaceItemDecoration(12, true))
        assertEquals(3, rows.size)
        assertEquals(Rect(12, 12, 12, 0), rows[0])
        assertEquals(Rect(12, 12, 12, 12), rows[2])

        val space = context.resources.getDimension(R.dimen.list_space).toInt()
        // The no-argument decoration uses R.dimen.list_space, truncated to whole pixels, and a
        // middle row gets only that top gap with no side gaps.
        val plain = offsetsOfRows(SpaceItemDecoration())
        assertEquals(Rect(0, space, 0, 0), plain[1])
    }
}
