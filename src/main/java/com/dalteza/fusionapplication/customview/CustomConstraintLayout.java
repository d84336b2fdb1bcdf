/*
 * Applies theme spacing or background to a ConstraintLayout on attach, chosen by the layout type
 * read from the VIEW_TYPE attribute. The constructor only stores the theme and type, and each
 * attach applies them again. For "type_inner_layout_global" it sets container margins below the
 * status bar. For "type_outer_layout_global" it sets the outer background colour.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalteza.fusionapplication.utility.ViewUtils;

import theme.ThemeModel;

public class CustomConstraintLayout extends ConstraintLayout {
    private ThemeModel styleConfig;
    private String layoutType;
    public CustomConstraintLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            styleConfig = ViewUtils.getAppConfig(context).getThemeModel();
        TypedArray custom_style = context.obtainStyledAttributes(
                attrs, styleable.AccordionStyleables.VIEW_TYPE);
        // A missing attribute becomes "", because a switch on a null String throws
        // NullPointerException.
        layoutType = custom_style.getString(0) == null ? "" : custom_style.getString(0);
        custom_style.recycle();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (styleConfig == null)
            return;
        applyLayoutMargins();
    }

    private void applyLayoutMargins() {
        switch (layoutType) {
            case "type_inner_layout_global":
                // Requires the parent to supply ConstraintLayout.LayoutParams, or the cast throws.
                // Null params, before the view is added to a parent, skip the margins.
                ViewGroup.MarginLayoutParams marginsForm = (ConstraintLayout.LayoutParams) getLayoutParams();
                if(marginsForm!=null) {
                    int statusBarHeight = ViewUtils.getStatusBarHeight(getContext(), null);
                    // The top margin adds the status bar height to the theme spacing: a 24 px bar
                    // and 16 px spacing give 40 px.
                    marginsForm.setMargins((int)styleConfig.containerSideSpacing,
                            statusBarHeight + (int) styleConfig.containerTopSpacing,
                            (int) styleConfig.containerSideSpacing,
                            (int) styleConfig.containerBottomSpacing);
                    // Start and end are set as well as left and right, so the side spacing holds
                    // in both layout directions.
                    marginsForm.setMarginEnd((int)styleConfig.containerSideSpacing);
                    marginsForm.setMarginStart((int)styleConfig.containerSideSpacing);
                }
                break;
            case "type_outer_layout_global":
                if (styleConfig.outerLayoutBackgroundColor != null)
                    setBackgroundColor(styleConfig.outerLayoutBackgroundColor);
                break;
        }
    }
}
