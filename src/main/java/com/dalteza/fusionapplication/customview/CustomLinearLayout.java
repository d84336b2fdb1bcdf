/*
 * Applies theme padding or backgrounds to a LinearLayout once, during construction, according to a
 * layout type. The type comes from the VIEW_TYPE attribute when the layout is inflated, or from
 * the caller through the second constructor. "container", "card" and "form" set padding,
 * "card_banner" sets a themed border and "registration_tag" recolours the existing background. A
 * null theme or a null or unknown type leaves the layout unstyled.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalteza.fusionapplication.utility.ViewUtils;
import com.matter.uncommons.R;

import theme.ThemeModel;

public class CustomLinearLayout extends LinearLayout {
    private ThemeModel styleConfig;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadStyleConfig(context);

        if (styleConfig == null)
            return;

        setLayoutStyles(attrs);
    }

    private void loadStyleConfig(Context context) {
        styleConfig = ViewUtils.getAppConfig(context).getThemeModel();
    }

    /**
     * Uses the same card padding on all four sides, truncated: 12.7 becomes 12 px.
     */
    private void applyPadding() {
        int padding = (int) styleConfig.cardPadding;
        setPadding(padding, padding, padding, padding);
    }

    private void setLayoutStyles(AttributeSet attrs) {
        // The type string is read and the array recycled before styling, so setLayoutType needs
        // only the string.
        TypedArray customStyle = getContext().obtainStyledAttributes(attrs, styleable.AccordionStyleables.VIEW_TYPE);
        String layoutType = customStyle.getString(0);
        customStyle.recycle();

        setLayoutType(layoutType);
    }

    private void setLayoutType(String layoutType) {
        if (layoutType != null) {
            switch (layoutType) {
                case "container":
                    setPadding(
                            (int) styleConfig.containerSideSpacing,
                            (int) styleConfig.containerTopSpacing,
                            (int) styleConfig.containerSideSpacing,
                            (int) styleConfig.containerBottomSpacing
                    );
                    break;
                case "card":
                    applyPadding();
                    break;
                case "card_banner":
                    // The banner drawable is always set. It is restyled only when both banner
                    // colours exist; otherwise it keeps the look of the resource.
                    setBackground(getResources().getDrawable(R.drawable.banner_border));
                    if (styleConfig.cardBannerColor != null && styleConfig.cardBannerBorderColor != null) {
                        ViewUtils.applyBackgroundStyle(
                                styleConfig.cardBannerColor,
                                getBackground(),
                                styleConfig.cardBannerBorderColor,
                                styleConfig.cardBannerBorderWidth,
                                styleConfig.cardBannerCornerRadius
                        );
                    }
                    break;
                case "registration_tag":
                    // Recolours the background the view already has instead of setting a new one.
                    ViewUtils.setDrawableColor(getBackground(), styleConfig.registrationTagColor, 0);
                    break;
                case "form":
                    applyPadding();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * For layouts built in code: with no attributes there are no XML settings, and the given type
     * alone picks the style.
     */
    public CustomLinearLayout(Context context,String layoutType) {
        super(context, null);
        loadStyleConfig(context);
        if (styleConfig == null)
            return;
        setLayoutType(layoutType);
    }
}
