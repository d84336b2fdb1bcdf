/*
 * Tints the indeterminate spinner drawable with the theme's primary color, read through
 * ViewUtils.getCbreConfig; the determinate progress drawable is left unchanged.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.widget.ProgressBar
import com.dalteza.fusionapplication.utility.ViewUtils

class CustomProgressBar(context: Context, attributeSet: AttributeSet?) : ProgressBar(context, attributeSet) {
    init {
        val config = ViewUtils.getCbreConfig(context)
        val theme = config.theme
        // SRC_ATOP keeps the drawable's own alpha, so only its painted pixels take the color.
        this.indeterminateDrawable.colorFilter = PorterDuffColorFilter(theme.primaryColor, PorterDuff.Mode.SRC_ATOP)
    }
}
