/*
 * Renders one horizontal label and value row by inflating its layout into itself. The label and
 * field properties are delegated to the two inner text views, and the label can also come from XML
 * attributes.
 */
package com.dalteza.fusionapplication.feature.loadingbay.requestdetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.ViewDetailsItemBinding
import delegates.ObservableTextProperty
import styleable.AccordionStyleables

class DetailsItemView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val binding = ViewDetailsItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
    }

    var label by ObservableTextProperty(binding.labelView)

    var field by ObservableTextProperty(binding.fieldView)

    /**
     * This init block comes after the property declarations, so label's delegate already exists
     * when readAttributes assigns it. Initializers run in source order.
     */
    init {
        readAttributes(attrs)
    }

    private fun readAttributes(set: AttributeSet?) {
        context.obtainStyledAttributes(set, AccordionStyleables.DetailsItemView).apply {
            // Index 0 is the first attribute of the styleable. getString returns null when the XML
            // omits it.
            label = getString(0)

            // The TypedArray must be recycled once its values are read.
            recycle()
        }
    }
}
