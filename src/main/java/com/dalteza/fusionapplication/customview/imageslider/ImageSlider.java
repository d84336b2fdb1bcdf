/*
 * Shows a horizontally paging list of images with a title, an optional subtitle and left and right
 * arrow buttons. bindWithSubtitle builds a new ImageSliderAdapter over the view model and restores
 * the model's saved scroll position. The scroll listener writes that position back whenever
 * scrolling settles, so rebinding the same model returns to the same image. Arrow visibility
 * follows whether the list can still scroll each way, and image taps reach the listener given to
 * setOnClickListener.
 */
package com.dalteza.fusionapplication.customview.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import theme.ThemeModel;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.matter.uncommons.R;

public class ImageSlider extends ConstraintLayout implements ImageSliderAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private ImageView leftButton;
    private ImageView rightButton;
    private ImageSliderAdapter adapter;
    private CustomTextView titleView;
    private CustomTextView subtitleView;
    private LinearLayoutManager layoutManager;
    private OnClickListener clickListener;
    private ThemeModel theme;

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.widget_slide_images, this);
        recyclerView = findViewById(R.id.slide_images);
        // The inflated RecyclerView must already carry a LinearLayoutManager from the layout, or
        // this cast fails or leaves null for getCurrentPosition.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        titleView = findViewById(R.id.slide_title);
        subtitleView = findViewById(R.id.slide_subtitle);

        // Snapping makes a fling or drag settle on one item instead of stopping between items.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView view, final int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null) {
                    // Saving only on SCROLL_STATE_IDLE records the settled item rather than
                    // positions passed mid-scroll.
                    adapter.getModel().scrollPosition = getCurrentPosition();
                }
            }

            @Override
            public void onScrolled(final RecyclerView view, final int dx, final int dy) {
                if (adapter != null && adapter.getItemCount() > 1) {
                    // The right arrow hides at the end and the left one hides at the start. The
                    // end test comes first, so when nothing can scroll either way, only the left
                    // arrow shows.
                    if (!recyclerView.canScrollHorizontally(1)) {
                        leftButton.setVisibility(VISIBLE);
                        rightButton.setVisibility(GONE);
                    } else if (!recyclerView.canScrollHorizontally(-1)) {
                        leftButton.setVisibility(GONE);
                        rightButton.setVisibility(VISIBLE);
                    } else {
                        leftButton.setVisibility(VISIBLE);
                        rightButton.setVisibility(VISIBLE);
                    }
                }
            }
        });

        leftButton.setOnClickListener(this::onLeftClick);
        rightButton.setOnClickListener(this::onRightClick);
        theme = ViewUtils.getInstance(context).getTheme();
        ViewUtils.tintDrawable(R.drawable.left_button, context, theme);
        ViewUtils.tintDrawable(R.drawable.right_button, context, theme);
    }

    private void onLeftClick(View view) {
        int currentPosition = getCurrentPosition();
        // Clamped at the start: from position 0 the left arrow asks for 0 again.
        recyclerView.smoothScrollToPosition(currentPosition == 0 ? 0 : currentPosition - 1);
    }

    private void onRightClick(View view) {
        int currentPosition = getCurrentPosition();
        int lastPosition = adapter.getItemCount() - 1;
        // Clamped at the end: on the last of 5 items the right arrow asks for position 4 again.
        recyclerView.smoothScrollToPosition(currentPosition == lastPosition ? lastPosition : currentPosition + 1);
    }

    private int getCurrentPosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public void bind(ImageSliderViewModel model, String title) {
        bindWithSubtitle(model, title, null);
    }

    public void bindWithSubtitle(ImageSliderViewModel model, String title, String subtitle) {
        adapter = new ImageSliderAdapter(model);
        recyclerView.setAdapter(adapter);

        // Arrows show only when StringUtils.hasItems accepts the list and it does not hold exactly
        // one image.
        if (StringUtils.hasItems(model.images) && model.images.size() != 1) {
            leftButton.setVisibility(VISIBLE);
            rightButton.setVisibility(VISIBLE);
        } else {
            leftButton.setVisibility(GONE);
            rightButton.setVisibility(GONE);
        }
        // Restores the position the scroll listener last saved into this model, which is 0 for a
        // new one.
        recyclerView.scrollToPosition(model.scrollPosition);
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // A null subtitle hides its view, so it takes no space.
        subtitleView.setVisibility(subtitle == null ? GONE : VISIBLE);
    }

    @Override
    public void onItemClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A positive sliderHeight from the theme replaces the layout height; zero or less keeps
        // it.
        if (theme.sliderHeight > 0) {
            this.getLayoutParams().height = (int) theme.sliderHeight;
            this.requestLayout();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        adapter.setClickListener(this);
    }
}
