/*
 * Shows a row of dot images that follows the selected page of a ViewPager or ViewPager2.
 * Construction inflates the layout that holds the dot container and reads an optional style name.
 * An attach method stores the pager and page count, builds one dot per page, colours the current
 * one and then follows page changes. Each attach method takes effect only the first time for its
 * pager kind. Dots shrink evenly when the row would be wider than the screen.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.matter.uncommons.R;

import pager.PageChangeListenerAdapter;

public class CustomPagerIndicator extends LinearLayout {

    private LinearLayout indicatorContainer;
    /**
     * At most one of the two pagers is expected to be set; setupDots reads the current item from
     * viewPager first.
     */
    private ViewPager viewPager = null;
    private ViewPager2 viewPager2 = null;
    /**
     * Given by the caller rather than read from an adapter; setIndicator ignores any index at or
     * beyond it.
     */
    private int pageCount = 0;
    private int dotPadding = 0;
    /**
     * 1 means natural size; setupDots lowers it only when the dots overflow the screen.
     */
    private float dotScale = 1;
    private String styleName;

    public CustomPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void setupDots() {
        indicatorContainer = findViewById(R.id.pager_indicator);
        // 2 dp rounded to pixels: at a density of 3 this is 6.5, truncated to 6.
        dotPadding = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);

        Context mContext = getContext();

        float baseImageSize = 18;
        int dotSize = (int) ViewUtils.dpToPx(baseImageSize, mContext);
        // Example: at a density of 3 a dot is 54 px, plus 12 px of padding, so 20 pages need 1320
        // px. On a 1080 px screen the scale becomes 0.9 × 1080 / 1320 ≈ 0.736, giving 39 px dots.
        int totalWidth = pageCount * (dotSize + (2 * dotPadding));
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Shrink the dots when they would not fit into the screen width
        if (totalWidth > screenWidth) {
            // The factor of 0.9 keeps the row at about 90% of the screen width, leaving a margin.
            dotScale = 0.9f * screenWidth / totalWidth;
        }

        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(mContext);
            dot.setImageResource(R.drawable.ic_swipe_indicator_white_18dp);
            dot.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            dot.setAdjustViewBounds(true);
            dot.setPadding(dotPadding, 0, dotPadding, 0);

            // Unscaled dots keep WRAP_CONTENT and take the drawable's own size.
            if (dotScale != 1) {
                dot.getLayoutParams().width = (int) (dotScale * dotSize);
                dot.getLayoutParams().height = (int) (dotSize * dotScale);
            }

            // Dot i must be child i of the container, because setIndicator finds dots by position.
            indicatorContainer.addView(dot);
        }

        // Requires one pager to be set already; both attach methods assign theirs before calling
        // this.
        if (viewPager != null) {
            setIndicator(viewPager.getCurrentItem());
        } else {
            setIndicator(viewPager2.getCurrentItem());
        }
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_pager_indicator, this, true);

        if(attrs!=null) {
            TypedArray custom_style = context.obtainStyledAttributes(
                    attrs, styleable.AccordionStyleables.VIEW_TYPE);
            styleName = custom_style.getString(0) == null ? "" : custom_style.getString(0);
            custom_style.recycle();
        }
    }

    /**
     * The selected dot gets the primary colour for "type_hid". Otherwise it gets a transparent
     * filter, which leaves the drawable's own colour showing. All other dots are tinted with
     * pager_selected. An index at or beyond pageCount changes nothing.
     */
    private void setIndicator(int index) {
        int color;

        if (index < pageCount) {
            Context mContext = getContext();

            for (int i = 0; i < pageCount; i++) {
                ImageView dot = (ImageView) indicatorContainer.getChildAt(i);
                if (dot != null) {
                    if (i == index) {
                        if (StringUtils.isNotEmpty(styleName)) {
                            switch (styleName) {
                                case "type_hid":
                                    // The theme is looked up again on each selection, so it must
                                    // be present in the app config.
                                    color = ViewUtils.getAppConfig(mContext).getThemeModel().primaryColor;
                                    break;
                                default:
                                    color = getResources().getColor(android.R.color.transparent);
                                    break;
                            }
                        } else {
                            color = getResources().getColor(android.R.color.transparent);
                        }
                        dot.setColorFilter(color);
                    } else {
                        color = getResources().getColor(R.color.pager_selected);
                        dot.setColorFilter(color);
                    }
                }
            }
        }
    }

    public void attachViewPager(ViewPager vp, int size) {
        // A repeat call is ignored, so listeners are not stacked and dots are not rebuilt.
        if (viewPager == null) {
            this.viewPager = vp;
            this.pageCount = size;
            setupDots();
            this.viewPager.addOnPageChangeListener(new PageChangeListenerAdapter() {
                @Override
                public void onPageSelected(int position) {
                    setIndicator(position);
                }
            });
        }
    }

    public void attachViewPager2(ViewPager2 viewPager2, int size, boolean setDummyFirstItem) {
        if (this.viewPager2 == null) {
            this.viewPager2 = viewPager2;
            this.pageCount = size;
            setupDots();
            if (setDummyFirstItem) {
                // setupDots has already marked the raw current item. With a placeholder first
                // page, the marker is moved down by one and clamped to 0.
                setIndicator(Math.max(0, this.viewPager2.getCurrentItem() - 1));
            }

            this.viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    if (setDummyFirstItem) {
                        // Pager position 3 maps to dot 2, and position 0, the placeholder, maps to
                        // dot 0.
                        position = position - 1;
                        position = Math.max(0, position);
                    }
                    setIndicator(position);
                }
            });
        }
    }

    public void setIndicatorVisible(boolean isVisible) {
        if (indicatorContainer != null) {
            // INVISIBLE keeps the row's space so the layout does not shift. Before the layout is
            // inflated the container is null and the call does nothing.
            final int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
            indicatorContainer.setVisibility(visibility);
        }
    }
}
