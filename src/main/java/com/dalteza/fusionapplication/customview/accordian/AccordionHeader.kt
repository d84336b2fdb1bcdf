/*
 * Builds the header of a collapsible section. It inflates its layout into itself, applies the
 * theme's background colour and corner radius, and reads the title from XML attributes. It then
 * switches the arrow icon and background between an expanded look and a collapsed look.
 * Construction always ends in the collapsed look, and callers switch looks afterwards through
 * setExpanded. The header does not store which state it is in.
 */
package com.dalteza.fusionapplication.customview.accordian

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.binding.AccordionHeaderBinding
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import styleable.AccordionStyleables

class AccordionHeader(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val binding: AccordionHeaderBinding

    init {
        // Passing this as the parent attaches the inflated views directly to the header, so no
        // extra wrapper view is added.
        binding = AccordionHeaderBinding.inflate(LayoutInflater.from(context), this)
        applyAttributes(attrs)
    }

    private fun showExpandedState() {
        binding.arrowIcon.setImageResource(R.drawable.up_arrow)
        background = ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_dark_green)
    }

    private fun showCollapsedState() {
        binding.arrowIcon.setImageResource(R.drawable.down_arrow)
        background = ContextCompat.getDrawable(context, R.drawable.upper_rounded_rectangle)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        // The theme is applied first, then the collapsed look. Any header without attributes still
        // gets both.
        applyTheme()
        showCollapsedState()

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, AccordionStyleables.AccordionHeader)
            // Index 0 is the first attribute of the AccordionHeader styleable. If the attribute is
            // missing, the title text is set to null.
            binding.titleText.text = typedArray.getString(0)
            typedArray.recycle()
        }
    }
    private fun applyTheme(){
      val themeModel=ViewUtils.getComponent(context).getThemeModel()
        val borderRadius = themeModel.cornerRadius
        // When the theme model has no background colour, both drawables are left as they are.
        themeModel.backgroundColor?.let { backgroundColor ->
            val bgColor = backgroundColor.toInt()
            // With radius r, the array is r,r,r,r,0,0,0,0. This keeps the upper-rounded drawable
            // square at the bottom and uses the same radius as the fully rounded drawable.
            ViewUtils.applyCornerRadii(ContextCompat.getDrawable(context, R.drawable.upper_rounded_rectangle), bgColor, floatArrayOf(borderRadius, borderRadius, borderRadius, borderRadius, 0f, 0f, 0f, 0f))
            ViewUtils.applyCornerRadius(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_dark_green), bgColor, borderRadius)
        }
    }

    /**
     * true shows the up arrow on the dark green background. false returns to the look set at
     * construction. Repeated calls with the same value simply reapply that look.
     */
    fun setExpanded(bool: Boolean) {
        if (bool)
            showExpandedState()
        else
            showCollapsedState()
    }
}
