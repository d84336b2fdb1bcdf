/*
 * Styles a checkbox from the app's ThemeModel, choosing settings by a style name read from the
 * VIEW_TYPE attribute. Construction applies the shared theme styler and then the per-style text
 * settings. Each attach re-applies the "dynamic_form_label" text settings, installs the internal
 * checked-change handler and draws the button for the current state. Callers get change events
 * through setCustomOnCheckedChangeListener: the internal handler redraws the box first and then
 * forwards the event. When the theme is null, neither construction nor attach styles anything.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import app.text.RecyclerViewUtils;

import com.dalteza.fusionapplication.utility.ViewUtils;
import com.matter.uncommons.R;

import theme.ThemeModel;

public class CustomCheckBox extends androidx.appcompat.widget.AppCompatCheckBox {
    /**
     * Null when the app config carries no theme; both the constructor and onAttachedToWindow stop
     * early in that case, so the other methods can assume it is set.
     */
    private ThemeModel styleConfig;
    /**
     * First value of the VIEW_TYPE attributes, or null when the layout does not set it; it selects
     * the switch cases in every apply method.
     */
    private String styleName;
    private CheckedChangeListener checkedChangeListener;

    public interface CheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        styleConfig = ViewUtils.getAppConfig(context).getThemeModel();
        if(styleConfig==null)
            return;
        // The shared styler runs before readStyleAttributes, so where both touch the same property
        // the style-specific value is the one that remains.
        applyViewStyler();
        readStyleAttributes(context,attrs);

    }

    /**
     * Redraws the button before notifying the caller, so a listener that reads the view sees the
     * new look.
     */
    private void handleCheckedChange(CompoundButton buttonView, boolean isChecked) {
        setCheckBoxStyle(isChecked);

        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    /**
     * Runs on every attach. The call to setOnCheckedChangeListener replaces any listener set that
     * way from outside, which is why callers use the custom listener instead.
     */
    private void applyStyles() {
        applyTextSize();
        applyViewStyler();
        applyTextColor();
        applyLetterSpacing();
        applyBoldAndCaps();
        setOnCheckedChangeListener(this::handleCheckedChange);
        // The listener only fires on later changes, so the current state is drawn here once.
        setCheckBoxStyle(isChecked());
    }

    private void applyLetterSpacing() {
        if(styleName!=null) {
            switch (styleName) {

                case "dynamic_form_label":
                    setLetterSpacing(styleConfig.formLabelLetterSpacing);
                    break;
            }
        }
    }


    /**
     * Index 0 is read and the TypedArray recycled before the switch, because only the string is
     * needed. A null name skips all styling, and names with no case are ignored.
     */
    private void readStyleAttributes(Context context,AttributeSet attrs) {
        TypedArray custom_style = context.obtainStyledAttributes(
                attrs, styleable.AccordionStyleables.VIEW_TYPE);
        styleName = custom_style.getString(0);

        custom_style.recycle();
        if(styleName!=null) {
            switch (styleName) {

                case "checkbox_setting":
                    if (styleConfig.itemTextSize > 0)
                        setTextSize(styleConfig.itemTextSize);
                    setLetterSpacing(styleConfig.itemLetterSpacing);
                    // Only "normal", in any letter case, turns caps off; any other value,
                    // including null, gives all caps.
                    if ("normal".equalsIgnoreCase(styleConfig.itemTextCase)) {
                        setAllCaps(false);
                    } else {
                        setAllCaps(true);
                    }
                    break;

                case "polls":
                    applyNativeButtonColor();
                    if (styleConfig.formLabelTextSize > 0) {
                        setTextSize(styleConfig.formLabelTextSize);
                    }
                    setLetterSpacing(styleConfig.formInputLetterSpacing);
                    // Left padding is 30 raw pixels, not dp, and the other three sides are reset
                    // to 0.
                    setPadding(30, 0, 0, 0);
                    break;

                case "form_label":
                    if (styleConfig.formLabelTextSize > 0) {
                        setTextSize(styleConfig.formLabelTextSize);
                    }

                    setLetterSpacing(styleConfig.formLabelLetterSpacing);
                    if ("normal".equalsIgnoreCase(styleConfig.formLabelTextCase)) {
                        setAllCaps(false);
                    } else {
                        setAllCaps(true);
                    }
                    break;

                // Only the tint is applied; setCheckBoxStyle also stops after tinting for this
                // name, so the custom drawables are never used.
                case "native_checkbox_button":
                    applyNativeButtonColor();
                    break;


            }
        }
    }

    private void applyBoldAndCaps() {
        if(styleName!=null) {
            switch (styleName) {

                case "dynamic_form_label":
                    // Keeps the current typeface family and only switches it to bold.
                    setTypeface(getTypeface(), Typeface.BOLD);
                    if ("normal".equalsIgnoreCase(styleConfig.formLabelTextCase)) {
                        setAllCaps(false);
                    } else {
                        setAllCaps(true);
                    }
                    break;
            }
        }
    }

    private void applyTextColor() {
        if(styleName!=null) {
            switch (styleName) {
                case "dynamic_form_label":
                    if (styleConfig.formLabelTextColor != null) {
                        setTextColor(styleConfig.formLabelTextColor);
                    }
                    break;
            }
        }
    }

    private void applyTextSize() {
        if(styleName!=null) {
            switch (styleName) {
                case "dynamic_form_label":
                    if (styleConfig.formLabelTextSize > 0) {
                        setTextSize(styleConfig.formLabelTextSize);
                    }
                    break;

            }
        }
    }

     private void applyViewStyler() {
        RecyclerViewUtils.applyTheme(this, styleConfig);
    }


    /**
     * Does nothing when the theme has no checkbox button colour, leaving the default tint.
     */
    public void applyNativeButtonColor() {

        if (styleConfig.checkboxButtonColor!= null) {
            setButtonColor(styleConfig.checkboxButtonColor);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(styleConfig==null)
            return;
        applyStyles();
    }
    /**
     * ColorStateList uses the first entry whose states match. A checked box therefore gets the
     * given colour even when it is disabled. An unchecked, disabled box gets checkbox_disabled,
     * and an unchecked, enabled box gets the given colour.
     */
    public void setButtonColor(@ColorInt int color) {
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked },  // Checked state
                new int[] { -android.R.attr.state_enabled },     // Disabled state
                new int[] { -android.R.attr.state_checked },     // Unchecked state
        };

        int[] colors = new int[] {
                color,                       // Checked state color
                ContextCompat.getColor(getContext(), R.color.checkbox_disabled),
                color                        // Unchecked state color (same as checked in this case)
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        CompoundButtonCompat.setButtonTintList(this, colorStateList);
    }

    /**
     * For other style names, the button drawable is reloaded on each call. The checked drawable is
     * a LayerDrawable whose layer 0 is recoloured, while the unchecked one is itself a
     * GradientDrawable.
     */
    public void setCheckBoxStyle(boolean checked) {
        GradientDrawable checkBox = null;
        if (styleName != null && styleName.equalsIgnoreCase("native_checkbox_button")) {
            applyNativeButtonColor();
            return;
        }

        if (checked) {
            setButtonDrawable(R.drawable.check_box_on);
            LayerDrawable bd = (LayerDrawable) getButtonDrawable();

            if (styleConfig.checkboxCheckedColor != null) {
                checkBox = ((GradientDrawable) bd.getDrawable(0));
                checkBox.setColor(styleConfig.checkboxCheckedColor);
            }
        } else {
            setButtonDrawable(R.drawable.check_box);
            if (styleConfig.checkboxUncheckedColor != null) {
                checkBox = (GradientDrawable) getButtonDrawable();
                checkBox.setColor(styleConfig.checkboxUncheckedColor);
            }
        }
        // The stroke is set only when a fill colour was applied above. With no checked colour, for
        // example, a checked box keeps its resource stroke.
        if (checkBox != null && styleConfig.checkboxStrokeColor != null) {
            // The float width is truncated, so 1.5 becomes a 1 px stroke.
            checkBox.setStroke((int) styleConfig.checkboxStrokeWidth, styleConfig.checkboxStrokeColor);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding, while the box is still
     * redrawn.
     */
    public void setCustomOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }
}
