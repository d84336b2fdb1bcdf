/*
 * Installs a CustomEdgeEffectFactory built from this view when the view is constructed.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.dalteza.fusionapplication.utility.ViewUtils

class CustomRecyclerView(context: Context, attributeSet: AttributeSet?) : RecyclerView(context, attributeSet) {
    // read by the edge effect factory
    val themeModel = ViewUtils.getCbreConfig(context).theme

    /**
     * Property initializers run before this block, so themeModel is already set when the factory
     * is created.
     */
    init {
        edgeEffectFactory = CustomEdgeEffectFactory(this)
    }
}
