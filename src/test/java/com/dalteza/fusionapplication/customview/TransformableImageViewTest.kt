/*
 * TransformableImageView is its own touch listener, and synthetic MotionEvents check that a
 * one-finger drag changes its RelativeLayout margins and a two-finger spread changes its scale.
 * twoFingers builds the two-pointer events, with both fingers at y 100 and only x varying.
 */
package com.dalteza.fusionapplication.customview

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.widget.RelativeLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Floor plan: one finger moves the plan, two fingers moving apart zoom it. */
@RunWith(RobolectricTestRunner::class)
class TransformableImageViewTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Pointer ids are 0 and 1, both of finger tool type, so the gap between the fingers is x1
     * minus x0.
     */
    private fun twoFingers(action: Int, x0: Float, x1: Float): MotionEvent {
        val properties = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = arrayOf(
            MotionEvent.PointerCoords().apply { x = x0; y = 100f },
            MotionEvent.PointerCoords().apply { x = x1; y = 100f }
        )
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    @Test
    fun dragMovesAndPinchZooms() {
        val parent = RelativeLayout(context)
        val plan = TransformableImageView(context)
        plan.setImageDrawable(BitmapDrawable(context.resources, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)))
        parent.addView(plan, RelativeLayout.LayoutParams(40, 40))
        // The view listens to its own touches; without this line the dispatched events would not
        // reach its handling.
        plan.setOnTouchListener(plan)

        plan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        // Down at (100, 100) and move to (150, 130) shifts the plan by 50 and 30, which show up as
        // its left and top margins.
        plan.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150f, 130f, 0))
        val params = plan.layoutParams as RelativeLayout.LayoutParams
        assertEquals(50, params.leftMargin)
        assertEquals(30, params.topMargin)

        // The second finger goes down at pointer index 1 with the fingers 50 apart.
        plan.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 150f))
        // The fingers spread to 100 apart, and 100 divided by 50 gives a scale of 2 on both axes.
        plan.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100f, 200f))
        assertEquals(2f, plan.scaleX, 0.01f)
        assertEquals(2f, plan.scaleY, 0.01f)
    }
}
