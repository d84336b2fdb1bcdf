/*
 * Stacks a centred label and a hidden ProgressBar in one FrameLayout. The owning row calls setup
 * for text, colours, icon and click action, then calls setActive and setLoading as the door's
 * state changes.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A door row's action button: label, colours and icon set per door state; inactive rows can't be
 * tapped, and a spinner shows while the door is being reached.
 */
class MobileAccessButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val label = TextView(context).apply { gravity = Gravity.CENTER }
    private val progress = ProgressBar(context).apply { visibility = GONE }

    init {
        // 12 dp in pixels, truncated: at density 2.0 this is 24 px on each side.
        val padding = (12 * resources.displayMetrics.density).toInt()
        label.setPadding(padding, padding, padding, padding)
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setup(text: String, textColor: Int, backgroundColor: Int, icon: Drawable?, onClick: () -> Unit) {
        label.text = text
        label.setTextColor(textColor)
        label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        setBackgroundColor(backgroundColor)
        setOnClickListener { onClick() }
    }

    fun setActive(active: Boolean) {
        // Must follow setup, because setOnClickListener makes the view clickable again, so a later
        // setup would undo isClickable = false.
        isEnabled = active
        isClickable = active
        visibility = VISIBLE
    }

    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) VISIBLE else GONE
        // INVISIBLE keeps the label's space, so the button keeps its size while the spinner shows.
        label.visibility = if (loading) INVISIBLE else VISIBLE
    }
}
