/*
 * Radio button that styles itself from a shared theme model, picking its styling by a type string
 * read from XML. The constructor fetches the theme from ViewUtils, reads the type, then runs a
 * fixed series of steps for text size, caps, text color, letter spacing and padding. The button
 * indicator is styled once for the starting checked state and again on every check change. It is
 * styled either by tinting the platform indicator or by swapping in on and off drawables recolored
 * from the theme.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import app.text.RecyclerViewUtils;

import com.dalteza.fusionapplication.utility.ViewUtils;

import com.matter.uncommons.R;

import styleable.AccordionStyleables;

import theme.ThemeModel;

public class CustomRadioButton extends AppCompatRadioButton {

    /**
     * Null when the XML attribute is absent; every apply step then skips its switch, and the
     * indicator falls back to tinting.
     */
    private String type;
    private ThemeModel config;

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The theme must be loaded and the type read before setupView, since every apply step
        // reads both.
        config = ViewUtils.getInstance(context).getThemeModel();
        readAttributes(context, attrs);
        setupView();
    }

    private void setupView() {
        applyBaseStyle();
        applyTextSize();
        applyAllCaps();
        applyTextColor();
        applyLetterSpacing();
        applyPadding();
        // Styles the indicator for the state inflated from XML; the listener registered next only
        // handles later changes.
        setRadioButtonStyle(isChecked());
        setOnCheckedChangeListener(this::onCheckedChanged);

    }

    private void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        setRadioButtonStyle(b);
    }

    private void applyLetterSpacing() {
        if(type != null){
            switch (type){
                case "form_label":
                    setLetterSpacing(config.letterSpacing);
                    break;

                case "form_input":
                case "polls":
                    setLetterSpacing(config.letterSpacingWide);
                    break;
            }
        }
    }

    private void applyPadding() {
        if(type != null){
            switch (type){
                case "form_label":
                case "form_input":
                case "polls":
                    // Sets a 30-pixel left padding and zeroes the other three sides, replacing any
                    // padding given in XML.
                    setPadding(30, 0, 0, 0);
                    break;
            }
        }
    }

    private void applyAllCaps(){
        if(type != null){
            switch (type){
                case "native_radio_button":
                    setAllCaps(false);
                    break;
                case "form_input":
                case "polls":
                    // A null or unknown mode falls through to all caps; only "normal", in any
                    // letter case, turns caps off.
                    String currentCaps = config.allCapsMode;
                    if ("normal".equalsIgnoreCase(currentCaps)) {
                        setAllCaps(false);
                    }else{
                        setAllCaps(true);
                    }
                    break;
            }
        }
    }

    private void applyTextColor() {
        if(type != null){
            switch (type){
                case "form_input":
                    if (config.formTextColor != null) {
                        setTextColor(config.formTextColor);
                    }
                    break;
            }
        }
    }

    private void applyTextSize(){
        if(type != null){
            switch (type){
                case "polls":
                case "form_input":
                    // A size of zero or below leaves the XML size untouched; TextView's
                    // one-argument setTextSize reads the value as sp.
                    if(config.textSize>0)
                        setTextSize(config.textSize);
                    break;
            }
        }
    }

    private void applyBaseStyle() {
        RecyclerViewUtils.applyStyle(
                this,
                config
        );
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, AccordionStyleables.radioButtonAttrs);

        // Index 0 of radioButtonAttrs holds the type; getString gives null when it is not set.
        type = ta.getString(0);

        ta.recycle();
    }

    /**
     * native_radio_button, polls and a missing type keep the platform indicator and only tint it;
     * any other type, such as form_label or form_input, replaces the indicator with custom
     * drawables.
     */
    private void setRadioButtonStyle( Boolean bCheck) {
        if(type != null) {
            switch (type) {
                case "native_radio_button":
                case "polls":
                    applyCheckColors();
                    break;

                default:
                    applyCheckedDrawable(bCheck);
                    break;
            }
        }else{
            applyCheckColors();
        }
    }

    /**
     * Does nothing when the theme has no checkColor, leaving the default tint. ColorStateList uses
     * the first entry whose states match, so a checked button takes checkColor even when disabled,
     * and only an unchecked disabled button gets the disabled color.
     */
    public void applyCheckColors() {
        if (config.checkColor == null) return;

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_enabled},  // disabled
                new int[]{-android.R.attr.state_checked}  // unchecked
        };

        int[] colors = new int[]{
                config.checkColor,
                ContextCompat.getColor(getContext(), R.color.checkbox_disabled), // color when disabled
                config.checkColor
        };

        CompoundButtonCompat.setButtonTintList(this, new ColorStateList(states, colors));
    }

    private void applyCheckedDrawable(boolean bCheck) {

        // The on drawable is a layer list: the inner square is filled with fillColor and, when
        // strokeColor is set, stroked with strokeWidth cut to whole pixels (2.6 becomes 2), while
        // the border square is filled with that stroke color.
        if (bCheck) {
            // Checked state

            // Use custom_radio_on drawable
            setButtonDrawable(R.drawable.custom_radio_on);

            LayerDrawable layerDrawable = (LayerDrawable) getButtonDrawable();
            if (layerDrawable != null) {

                GradientDrawable drawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.item_inner_square);
                if (drawable != null) {

                    if(config.fillColor!=null){
                        drawable.setColor(config.fillColor);
                    }

                    // Set stroke for the square
                    if (config.strokeColor != null) {
                        drawable.setStroke((int) config.strokeWidth, config.strokeColor);

                        // also border square
                        GradientDrawable Borderdrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.item_border_square);
                        Borderdrawable.setColor(config.strokeColor);

                    }

                }
            }

        } else {
            // Unchecked state

            // Use custom_radio_off drawable
            setButtonDrawable(R.drawable.custom_radio_off);

            // The off drawable is a single shape, so it is cast directly and only gets the stroke;
            // its fill stays as the resource defines it.
            GradientDrawable drawable = (GradientDrawable) getButtonDrawable();

            if(drawable!=null)
            {
                // Set stroke for unchecked radio button
                if (config.strokeColor != null) {
                    drawable.setStroke((int) config.strokeWidth, config.strokeColor);
                }

            }
        }

    }

}
