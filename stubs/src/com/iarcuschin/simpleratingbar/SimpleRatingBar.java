// Stand-in for com.iarcuschin:simpleratingbar (not served): the star rating view, with the colour setters CustomSimpleRatingBar calls.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps the given colours but draws no stars, unlike the library's view, which paints its stars
 * with them.
 */
public class SimpleRatingBar extends View {

    private int fillColor;
    private int pressedFillColor;
    private int borderColor;
    private int pressedBorderColor;
    private int starBackgroundColor;
    private int pressedStarBackgroundColor;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setPressedFillColor(int color) {
        pressedFillColor = color;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setPressedBorderColor(int color) {
        pressedBorderColor = color;
    }

    public void setStarBackgroundColor(int color) {
        starBackgroundColor = color;
        invalidate();
    }

    public void setPressedStarBackgroundColor(int color) {
        pressedStarBackgroundColor = color;
    }
}
