/*
 * Tints the switch thumb and track with the theme's button color when one is available; without
 * it, the SwitchCompat default drawables stay as they are. When checked, the thumb uses the accent
 * and the track uses the accent passed through withAlpha(0.5f). When unchecked, the thumb is white
 * and the track is black passed through withAlpha(0.3f).
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.text.withAlpha
import com.dalteza.fusionapplication.utility.ViewUtils

class CustomSwitchView(context: Context, attributeSet: AttributeSet?) : SwitchCompat(context, attributeSet) {

    init {
        val theme = ViewUtils.getCbreConfig(context).theme
        // A null theme or null buttonColor skips all tinting.
        val accent = theme?.buttonColor?.toInt()
        if (accent != null) {
            val accentDim = accent.withAlpha(0.5f)
            // Rows are matched in order, so the empty state set must come last: it matches every
            // state and serves as the unchecked fallback.
            DrawableCompat.setTintList(
                thumbDrawable,
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf()
                    ),
                    intArrayOf(
                        accent,
                        context.getColor(android.R.color.white)
                    )
                )
            )

            DrawableCompat.setTintList(
                trackDrawable,
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf()
                    ),
                    intArrayOf(
                        accentDim,
                        context.getColor(android.R.color.black).withAlpha(0.3f)
                    )
                )
            )
        }
    }
}
