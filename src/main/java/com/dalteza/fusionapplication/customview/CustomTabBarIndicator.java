/*
 * Tab bar that mirrors a ViewPager: one equally wide text tab per page, a sliding rounded
 * indicator, and animated text colors that mark the selected tab. bindPager tints the bar and
 * indicator, rebuilds the tabs from the adapter's page titles and registers a page change
 * listener. Swipes move the indicator in step with scrolling and snap it when a page is selected.
 * A tab click changes the pager page, and that selection animates the indicator and then reports
 * the click. The swipe listener hears every page selection, while the click listener only hears
 * clicks that changed the selected tab.
 */
package com.dalteza.fusionapplication.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import animation.SimpleAnimatorListener;

import com.dalteza.fusionapplication.utility.ViewUtils;

import com.matter.uncommons.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTabBarIndicator extends LinearLayout {

    // --- Callback interfaces
    public interface OnTabClickListener {
        /**
         * Called once the indicator finishes sliding to a clicked tab, never for swipes.
         */
        void onTabClick( int index);
    }

    public interface OnSwipeListener {
        /**
         * Called with the new page index after every page selection, whether it came from a swipe
         * or a tab click.
         */
        void onPageChosen(int index);
    }

    // --- Configuration fields
    private int tabColor = Color.WHITE;

    // --- State fields
    private int selectedIndex = 0;
    /**
     * Set by a tab click that changes the page and cleared once that page change is handled, so
     * only clicks animate and call the click listener.
     */
    private boolean userSelecting = false;

    // --- UI elements
    private LinearLayout tabContainer;
    private ImageView indicatorView;
    private FrameLayout tabBar;

    // --- Logic
    private List<TabItem> tabs;
    private OnTabClickListener clickListener;
    private OnSwipeListener swipeListener;
    /**
     * Held as one instance so bindPager can remove it before adding it, which keeps repeated binds
     * from registering it twice.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int i) {
            // no-op
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The indicator follows the scroll: a 120-pixel indicator at position 1 with offset
            // 0.5 sits at 180. Offset 0 is skipped, leaving resting positions to selectTab and
            // jumpIndicatorTo.
            if (indicatorView != null && positionOffset != 0f) {
                // Use the indicator view's current width
                indicatorView.setTranslationX(indicatorView.getWidth() * (position + positionOffset));
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A click that changed the page animates and later notifies the click listener; a
            // swipe or programmatic change just jumps there. The flag is cleared either way so the
            // next swipe is not taken for a click.
            if (userSelecting) {
                selectTab(position);
            } else {
                jumpIndicatorTo(position);
            }
            userSelecting = false;
            if (swipeListener != null) {
                swipeListener.onPageChosen(position);
            }
        }
    };

    // ----------------------------------------
    // Constructor
    // ----------------------------------------

    public CustomTabBarIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    // ----------------------------------------
    // Public API
    // ----------------------------------------

    public void setOnClickListener(OnTabClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    /**
     * May be called again to rebind; tabs and their views are cleared and rebuilt each time. The
     * bar background, tinted with the color passed through ViewUtils.colorWithAlpha, and the
     * indicator are recolored even when pager is null.
     */
    public void bindPager(final ViewPager pager,int color) {
        this.tabColor = color;

        // Apply colors to background and indicator
        tabBar.getBackground().setColorFilter(
                ViewUtils.colorWithAlpha(color, 30), PorterDuff.Mode.SRC_ATOP);
        indicatorView.setImageDrawable(createIndicatorDrawable(color));

        if (pager != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
            pager.addOnPageChangeListener(pageChangeListener);

            PagerAdapter adapter = pager.getAdapter();
            // A missing adapter counts as zero pages, so the bar is left with no tabs.
            int count = (adapter == null) ? 0 : adapter.getCount();
            tabs.clear();
            tabContainer.removeAllViews();
            if (count != 0) {
                // Create tabs for each page
                for (int i = 0; i < count; i++) {
                    TabItem tab = createTabItem();
                    tab.setTitle(adapter.getPageTitle(i));
                    final int index = i;
                    // Each tab's click lambda captures its own index through the final copy.
                    tab.setOnClickListener(v -> onTabClicked(pager, index, v));
                    addTabItem(tab);
                }
            }

            // Set initial position
            jumpIndicatorTo(pager.getCurrentItem());
        }
    }

    // ----------------------------------------
    // Internal Setup
    // ----------------------------------------

    private void initViews() {
        tabs = new ArrayList<>();

        // Inflates the tab container, indicator and bar into this layout; they are looked up right
        // after.
        inflate(getContext(), R.layout.mtp_tab_bar_indicator, this);

        // Map views
        tabContainer = findViewById(R.id.tab_item_container);
        indicatorView = findViewById(R.id.custom_tab_indicator);
        tabBar = findViewById(R.id.tab_bar);

        // Adjust indicatorView width after layout is measured
        tabBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback, so the indicator width is set at most once.
                tabBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Only if tabs exist by that first layout does the indicator get the bar width
                // divided by the tab count and the full bar height; 600 pixels over 3 tabs gives
                // 200.
                if (tabs.size() > 0) {
                    // Set width of indicator = width of one tab
                    indicatorView.setLayoutParams(
                            new FrameLayout.LayoutParams(tabBar.getWidth() / tabs.size(),
                                    tabBar.getHeight()));
                }
            }
        });
    }

    private TabItem createTabItem() {
        return new TabItem(getContext());
    }

    private void addTabItem(TabItem tab) {
        tabs.add(tab);
        tabContainer.addView(tab);
    }

    private GradientDrawable createIndicatorDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ViewUtils.dpToPx(4f, getContext()));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    // ----------------------------------------
    // Indicator and Color Animation
    // ----------------------------------------

    private void selectTab(int index) {
        // Does nothing when the index is already selected; selectedIndex itself is updated inside
        // updateTabColors.
        if (selectedIndex != index) {
            updateTabColors(index);
            // Posted, so the slide starts on a later pass of the UI thread rather than inside the
            // page change callback.
            indicatorView.post(() -> animateIndicatorTo(index));
        }
    }

    private void jumpIndicatorTo(int index) {
        updateTabColors(index);
        indicatorView.post(() -> positionIndicator(index));
    }

    /**
     * Slides to tab width times index over 30 ms using integer division: a 601-pixel bar with 3
     * tabs gives 200 per tab, so index 2 lands at 400. The click listener fires only when the
     * slide ends.
     */
    private void animateIndicatorTo(final int index) {
        indicatorView.animate()
                .setDuration(30)
                .translationX((tabBar.getWidth() / tabs.size()) * index)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (clickListener != null) {
                            clickListener.onTabClick(index);
                        }
                    }
                })
                .start();
    }

    private void positionIndicator(int index) {
        // No tabs yet: nothing to position against
        if (tabs.isEmpty()) {
            return;
        }
        // Same integer-division offset as animateIndicatorTo, but applied at once with no
        // animation and no callback.
        indicatorView.setTranslationX((tabBar.getWidth() / tabs.size()) * index);
    }

    // ----------------------------------------
    // Interaction Handling
    // ----------------------------------------

    private void onTabClicked(ViewPager pager, int position, View view) {
        // Only a click on a different page marks the change as user-driven; setCurrentItem then
        // leads to onPageSelected, which reads the flag.
        userSelecting = position != pager.getCurrentItem();
        pager.setCurrentItem(position);
    }

    private void updateTabColors(final int index) {
        // Every tab animates for 30 ms: the chosen one from tabColor toward -1, every other one
        // from -1 toward tabColor.
        for (int i = 0; i < tabs.size(); ++i) {
            final TabItem tab = tabs.get(i);
            ValueAnimator colorAnim;
            if (i == index) {
                colorAnim = ObjectAnimator.ofObject(ArgbEvaluator.getInstance(),
                        Integer.valueOf(tabColor), Integer.valueOf(-1));
            } else {
                colorAnim = ObjectAnimator.ofObject(ArgbEvaluator.getInstance(),
                        Integer.valueOf(-1), Integer.valueOf(tabColor));
            }

            colorAnim.setDuration(30);
           // Each update writes the animator's current interpolated color to its tab's text.
           colorAnim.addUpdateListener(valueAnimator -> updateTabTextColor(tab, colorAnim, valueAnimator));
            colorAnim.start();
        }

        // Stored here so both selectTab and jumpIndicatorTo keep the selection current for the
        // next comparison in selectTab.
        selectedIndex = index;
    }

    private static void updateTabTextColor(TabItem tab, ValueAnimator colorAnim, ValueAnimator valueAnimator) {
        tab.setTextColor((Integer) colorAnim.getAnimatedValue());
    }

    /**
     * Inner class, so each tab needs an enclosing indicator instance; createTabItem builds it from
     * within.
     */
    public class TabItem extends CustomTextView {

        public TabItem(Context context) {
            super(context);
            configure();
        }

        private void configure() {
            // Zero width with weight 1 makes the tabs split the container width equally, each
            // filling its height.
            setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            setPadding(0, (int) ViewUtils.dpToPx(4f, getContext()),
                    0, (int) ViewUtils.dpToPx(4f, getContext()));
            setAllCaps(true);
            setGravity(Gravity.CENTER);
        }

        public TabItem setTitle(CharSequence title) {
            setText(title);
            return this;
        }

        /**
         * Pins the one-argument form to sp units.
         */
        @Override
        public void setTextSize(float size) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
