/*
 * A vertical LinearLayout with a label above an EditText; text reads and writes the EditText, and
 * setLabel replaces whatever android:hint supplied.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A labelled text field of the contact-support form (label from android:hint or setLabel); it can
 * be shown read-only.
 */
class MobileAccessField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val label = TextView(context)
    private val input = EditText(context)

    init {
        orientation = VERTICAL
        label.setTextColor(Color.parseColor("#FF616161"))
        input.setTextColor(Color.parseColor("#FF212121"))
        // Only android:hint is requested, so it sits at index 0; without the attribute getText
        // returns null and the label starts empty. The array is recycled right after.
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint))
        label.text = values.getText(0)
        values.recycle()
        addView(label)
        addView(input)
    }

    var text: String
        get() = input.text.toString()
        set(value) = input.setText(value)

    fun setLabel(text: String?) {
        label.text = text
    }

    fun setEnableInput(enabled: Boolean) {
        // The field is made not focusable as well as disabled, so it can't take focus or input
        // while read-only.
        input.isEnabled = enabled
        input.isFocusable = enabled
    }
}
