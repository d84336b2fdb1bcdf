/*
 * Colors a SimpleRatingBar once at construction. Filled stars take the theme's primary color,
 * while borders and empty star backgrounds take csat_rating_star_background.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import com.dalteza.fusionapplication.utility.ViewUtils
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.matter.uncommons.R

class CustomSimpleRatingBar(context: Context, attributeSet: AttributeSet?) : SimpleRatingBar(context, attributeSet) {
    private val theme = ViewUtils.getCbreConfig(context).theme
    
    init {
        this.setup()
    }
    
    private fun setup() {
        this.applyColors()
    }
    
    private fun applyColors() {
        val accentColor = theme.primaryColor
        val neutralColor = context.getColor(R.color.csat_rating_star_background)
        
        // The pressed colors equal the normal ones, so touching the bar does not change its look.
        setFillColor(accentColor)
        setPressedFillColor(accentColor)
        
        setBorderColor(neutralColor)
        setPressedBorderColor(neutralColor)

        setStarBackgroundColor(neutralColor)
        setPressedStarBackgroundColor(neutralColor)
    }
}
