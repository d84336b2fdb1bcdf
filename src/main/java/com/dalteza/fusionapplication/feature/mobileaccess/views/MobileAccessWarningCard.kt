/*
 * A vertical LinearLayout with a padded, tinted background holding the warning text and a button.
 * The button stays hidden until setOnPositiveClick gives it an action.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.matter.uncommons.R

/**
 * A warning on a mobile access screen (Bluetooth off, location missing ...): its text, from
 * android:text or setLabel, and a button that puts it right.
 */
class MobileAccessWarningCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val label = TextView(context)
    private val positiveButton = Button(context)

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#FFFFF3E0"))
        // 16 dp in pixels, truncated: at density 3.0 this is 48 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        label.setTextColor(Color.parseColor("#FFE65100"))
        // android:text is the only attribute asked for, hence index 0; if it is absent the label
        // starts empty.
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        label.text = values.getText(0)
        values.recycle()
        positiveButton.setText(R.string.mobile_access_open_settings)
        positiveButton.visibility = GONE
        addView(label)
        addView(positiveButton)
    }

    fun setLabel(text: CharSequence?) {
        label.text = text
    }

    fun setOnPositiveClick(onClick: () -> Unit) {
        // Calling this is what reveals the button; a later call replaces the earlier action.
        positiveButton.visibility = VISIBLE
        positiveButton.setOnClickListener { onClick() }
    }
}
