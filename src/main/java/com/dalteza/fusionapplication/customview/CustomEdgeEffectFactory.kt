/*
 * Gives a CustomRecyclerView overscroll glow effects tinted with its theme's primary color instead
 * of the platform default color.
 */
package com.dalteza.fusionapplication.customview

import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView

internal class CustomEdgeEffectFactory(
        private val recyclerView: CustomRecyclerView
) : RecyclerView.EdgeEffectFactory() {

    /**
     * A new effect is built for each direction requested, and its color is read from themeModel
     * when the effect is created.
     */
    override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
        return EdgeEffect(view.context).apply {
            color = recyclerView.themeModel.primaryColor
        }
    }
}
