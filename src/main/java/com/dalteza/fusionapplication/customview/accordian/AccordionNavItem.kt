/*
 * Shows a navigation row as a horizontal, centred layout holding a single label. A row can be
 * built from XML attributes or from code with its text and a theme type that is passed to
 * CustomLinearLayout. Both constructors inflate the same binding and set the same orientation and
 * gravity. setLabel can replace the text at any time afterwards.
 */
package com.dalteza.fusionapplication.customview.accordian

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import app.binding.AccordionNavItemBinding
import com.dalteza.fusionapplication.customview.CustomLinearLayout
import com.dalteza.fusionapplication.utility.ViewUtils
import styleable.AccordionStyleables

class AccordionNavItem : CustomLinearLayout {
    private val binding: AccordionNavItemBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = AccordionNavItemBinding.inflate(LayoutInflater.from(getContext()), this)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        // When there are no attributes, the label keeps whatever text the inflated layout gives
        // it.
        attrs?.let{
            val typedArray=context.obtainStyledAttributes(it, AccordionStyleables.AccordionNavItem)
            binding.labelText.text=typedArray.getString(0)
            typedArray.recycle()
        }
    }
    fun setLabel(text: String?, isSecured: Boolean) {
        // The text is passed through ViewUtils.formatLabel together with the isSecured flag rather
        // than set directly.
        binding.labelText.text = ViewUtils.formatLabel(text, isSecured)
    }

    /**
     * This is the constructor for building the row in code. The text is used unformatted, unlike
     * in setLabel.
     */
    constructor(context: Context, text: String?, themeType: String?) : super(context, themeType) {
        binding = AccordionNavItemBinding.inflate(LayoutInflater.from(getContext()), this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        binding.labelText.text = text
    }
}
