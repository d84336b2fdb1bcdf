/*
 * Relative layout that restyles itself from the shared theme model, according to a type string
 * read from XML. The type is captured in the constructor. Margins, background color or background
 * drawable styling are applied in onAttachedToWindow, so they run again each time the view is
 * attached.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalteza.fusionapplication.utility.ViewUtils;

import styleable.AccordionStyleables;

import theme.ThemeModel;

public class CustomRelativeLayout extends RelativeLayout {

    /**
     * Kept non-null, because a switch on a null String throws NullPointerException; a missing
     * attribute becomes the empty string, which matches no case.
     */
    private String type ="";
    private ThemeModel config;

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        config = ViewUtils.getInstance(context).getThemeModel();

        TypedArray ta = context.obtainStyledAttributes(attrs, AccordionStyleables.relativeLayoutAttrs);

        if( ta.getString(0) ==null){
            type = "";
        }else {
            type = ta.getString(0);
        }

        ta.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a theme model the layout keeps its XML styling.
        if( config==null)
            return;

        applyLayoutStyle();
    }

    private void applyLayoutStyle() {

        // Any type not listed here, including the empty default, applies no styling.
        switch (type){
            case "type_inner_layout_global":
                // The cast expects a RelativeLayout parent. Left and right get
                // innerMarginHorizontal, top and bottom their own values, and start and end are
                // set too so the horizontal margin also holds in right-to-left layouts.
                RelativeLayout.LayoutParams li = (RelativeLayout.LayoutParams) this.getLayoutParams();
                if( li != null) {
                    li.setMargins(
                            (int) config.innerMarginHorizontal,
                            (int) config.innerMarginTop,
                            (int) config.innerMarginHorizontal,
                            (int) config.innerMarginBottom
                    );

                    li.setMarginEnd((int) config.innerMarginHorizontal);
                    li.setMarginStart((int) config.innerMarginHorizontal);


                }
                break;

            case "type_outer_layout_global":
                if (config.outerBackgroundColor != null) {
                    this.setBackgroundColor(config.outerBackgroundColor);
                }
                break;

            case "type_spinner":
                int selectedColor = config.spinnerColor;

                // The current background drawable is handed to ViewUtils.applySpinnerStyle
                // together with the theme's spinner color, stroke color, stroke width and radius.
                Drawable backgroundDrawable = this.getBackground();

                ViewUtils.applySpinnerStyle(
                        selectedColor,
                        backgroundDrawable,
                        config.spinnerStrokeColor,
                        config.spinnerStrokeWidth,
                        config.spinnerRadius
                );

                break;

            case "registration_tag":
                Drawable background = this.getBackground();
                ViewUtils.setDrawableColor(background, config.registrationTagColor, 0.0F);
                break;

            case "type_accordian":
                // Here the parent must be a LinearLayout; all four margins get accordionMargin cut
                // to an int, so 12.7 becomes 12.
                LinearLayout.LayoutParams liparam = (LinearLayout.LayoutParams) this.getLayoutParams();
                if( liparam != null) {

                    float margin = config.accordionMargin;

                    liparam.setMargins(
                            (int) margin,
                            (int) margin,
                            (int) margin,
                            (int) margin
                    );
                }
                break;
        }
    }

}
