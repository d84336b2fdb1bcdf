/*
 * Styles an EditText from the app's ThemeModel by a style name read from the TEXT_TYPE attribute
 * during construction. Each known name sets some mix of text size, typeface, colour, caps, letter
 * spacing and background. An unrecognised name falls back to 14 sp, and a missing one leaves the
 * view untouched. setConfig replays the "form_input" settings and can swap in a new background,
 * restyled with the theme's primary colour as stroke. performClick always reports the click as
 * handled.
 */
package com.dalteza.fusionapplication.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import app.text.RecyclerViewUtils;

import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.utility.ViewUtils;

import theme.ThemeModel;

@SuppressLint("AppCompatCustomView")

public class CustomEditText  extends EditText {

    /**
     * Null when the app config has no theme, in which case the constructor returns before any
     * styling.
     */
    ThemeModel styleConfig;
    private String styleName;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requires the application object to be a CbreApplication, or the cast throws.
        styleConfig = ((CbreApplication)context.getApplicationContext()).getAppConfig().getThemeModel();
        if (styleConfig == null)
            return;

        applyViewStyler(context, attrs);
        readTextStyle(context, attrs);
    }

    private void applyLetterSpacing() {
        switch (styleName) {
            case "form_input":
                setLetterSpacing(styleConfig.formInputLetterSpacing);
                break;

        }
    }

    private void applyCaps() {
        switch (styleName) {
            case "form_input":
                if ("normal".equalsIgnoreCase(styleConfig.formInputTextCase)) {
                    setAllCaps(false);
                } else {
                    setAllCaps(true);
                }
                break;
        }
    }

    private void applyTextSize() {
        switch (styleName) {
            case "form_input":
                if (styleConfig.formInputTextSize > 0)
                    setTextSize(styleConfig.formInputTextSize);
                break;

        }
    }

    /**
     * The attribute array is recycled before the switch, since only the name is kept. A null name
     * skips every case, including the 14 sp default.
     */
    private void readTextStyle(Context context, AttributeSet attrs) {
        TypedArray customStyle = context.obtainStyledAttributes(attrs, styleable.AccordionStyleables.TEXT_TYPE);

        styleName = customStyle.getString(0);
        customStyle.recycle();
        if(styleName!=null) {
            switch (styleName) {

                case "accordian_item_tag":
                    if (styleConfig.itemTextSize > 0)
                        setTextSize(styleConfig.itemTextSize);
                    break;

                case "csat_comment":
                    // Keeps the typeface family and clears any bold or italic style.
                    setTypeface(getTypeface(), Typeface.NORMAL);
                    if (styleConfig.formInputTextSize > 0)
                        setTextSize(styleConfig.formInputTextSize);
                    if (styleConfig.formInputTextColor != null)
                        setTextColor(styleConfig.formInputTextColor);
                    break;

                case "form_input":
                    setLetterSpacing(styleConfig.formInputLetterSpacing);
                    setTypeface(getTypeface(), Typeface.NORMAL);
                    if (styleConfig.formInputTextSize > 0)
                        setTextSize(styleConfig.formInputTextSize);
                    if ("normal".equalsIgnoreCase(styleConfig.formInputTextCase)) {
                        setAllCaps(false);
                    } else {
                        setAllCaps(true);
                    }
                    if (styleConfig.formInputTextColor != null) {
                        setTextColor(styleConfig.formInputTextColor);
                    }
                    // The background is restyled only if the layout gave one, with the primary
                    // colour as its stroke.
                    if (getBackground() != null) {
                        ViewUtils.applyBackgroundStyle(styleConfig.formInputBackgroundColor, getBackground(), styleConfig.primaryColor, styleConfig.formInputBorderWidth, styleConfig.formInputCornerRadius);
                    }
                    break;

                case "tsr_small_tag":
                    if (styleConfig.tsrSmallTextSize > 0) {
                        setTextSize(styleConfig.tsrSmallTextSize);
                    }
                    break;

                case "card_text_tag":
                    if (styleConfig.cardTextSize > 0) {
                        setTextSize(styleConfig.cardTextSize);
                    }
                    break;

                case "registration_tag":
                    if (styleConfig.registrationTextSize > 0)
                        setTextSize(styleConfig.registrationTextSize);
                    break;

                case "tsr_big_tag":
                    if (styleConfig.tsrBigTextSize > 0)
                        setTextSize(styleConfig.tsrBigTextSize);
                    break;

                default:
                    // setTextSize(float) uses sp, so unknown names get 14 sp.
                    setTextSize(14);
                    break;
            }
        }
    }

    private void applyViewStyler(Context context, AttributeSet attrs) {
        RecyclerViewUtils.applyTheme(this, styleConfig);
    }

    /**
     * Requires styleName to be set, because each helper switches on it directly and a switch on a
     * null String throws NullPointerException. A null drawable keeps the current background.
     */
    private void setConfig(Drawable drawable) {
        applyTextSize();
        applyViewStyler(getContext(), null);
        applyTextColor();
        applyLetterSpacing();
        applyCaps();
        if (drawable != null)
            setViewBackground(drawable);
    }

    protected void applyTextColor() {
        switch (styleName) {
            case "form_input":

                if (styleConfig.formInputTextColor != null) {
                    setTextColor(styleConfig.formInputTextColor);
                }
        }
    }

    protected void setViewBackground(Drawable drawable) {
        applyBackground(drawable, styleConfig.primaryColor);
    }

    /**
     * Only "form_input" takes the drawable; for other names it is ignored and the background stays
     * as it was.
     */
    protected void applyBackground(Drawable drawable, int strokeColor) {
        switch (styleName) {

            case "form_input":
                setBackground(drawable);
                ViewUtils.applyBackgroundStyle(styleConfig.formInputBackgroundColor, getBackground(), strokeColor, styleConfig.formInputBorderWidth, styleConfig.formInputCornerRadius);
                break;
        }
    }

    @Override
    public boolean performClick() {
        // Calling super keeps the click listener and accessibility event running, and the method
        // then always returns true.
        super.performClick();
        return true;
    }
}
