/*
 * Themes an image by a style name read from the VIEW_TYPE attribute, with a missing name treated
 * as empty. For "type_toolbar", construction loads the theme's logo URL with Picasso and makes the
 * image open the home fragment when tapped. For "type_qr_image", each attach gives the image
 * bottom padding equal to the theme's card padding. With no theme, neither step runs.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.text.RecyclerViewUtils;

import com.dalteza.fusionapplication.utility.FragmentRouter;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.squareup.picasso.Picasso;

import styleable.AccordionStyleables;

import theme.ThemeModel;

public class CustomImageView extends AppCompatImageView {
    private ThemeModel styleConfig;
    private String styleName;
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        styleConfig = ViewUtils.getAppConfig(context).getThemeModel();

        TypedArray custom_style = context.obtainStyledAttributes(
                attrs, AccordionStyleables.VIEW_TYPE);
        // Null becomes "" so the switches below do not throw on a missing attribute.
        styleName = custom_style.getString(0) == null ? "" : custom_style.getString(0);
        custom_style.recycle();
        // With no theme stored yet there is no logo to load (as on attach).
        if (styleConfig != null)
            loadToolbarImage();

    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (styleConfig == null)
            return;
        applyPadding();
    }

    /**
     * Finds the router from the clicked view; when none is found the click does nothing.
     */
    private static void openHome(View v) {
        FragmentRouter fragmentRouter = RecyclerViewUtils.getFragmentRouter(v);
        if (fragmentRouter != null)
            fragmentRouter.startFragmentHome();
    }

    private void applyPadding() {
        applyQrPadding();
    }

    private void applyQrPadding() {
        switch (styleName) {
            case "type_qr_image":
                // Only the bottom gets card padding; the other sides are reset to 0, and the float
                // is truncated.
                setPadding(0, 0, 0, (int) styleConfig.cardPadding);
                break;
        }
    }

    private void loadToolbarImage() {
        switch (styleName) {
            case "type_toolbar":
                // The click handler is added only when there is a logo to load, so a toolbar image
                // without a URL stays unclickable through this path.
                if (StringUtils.isNotEmpty(styleConfig.toolbarLogoUrl)) {
                    Picasso.get().load(styleConfig.toolbarLogoUrl).into(this);
                    setOnClickListener(v -> openHome(v));
                }
                break;
        }
    }
}
