/*
 * Feeds the slider's image items to a BaseListAdapter and creates a holder for each item, which
 * loads the item's image URL with Picasso and shows a progress bar until the load ends. The
 * adapter keeps the view model so ImageSlider can store the scroll position in it, and it relays
 * image taps to one OnItemClickListener.
 */
package com.dalteza.fusionapplication.customview.imageslider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import co.proxy.sdk.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import adapter.BaseListAdapter;
import adapter.BaseViewHolder;

public class ImageSliderAdapter extends BaseListAdapter<ImageSliderItem> {

    private ImageSliderViewModel model;
    private OnItemClickListener clickListener;

    ImageSliderAdapter(ImageSliderViewModel model) {
        super(model.images);
        this.model = model;
    }

    ImageSliderViewModel getModel() {
        return model;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(parent);
    }

    void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    interface OnItemClickListener {
        void onItemClick();
    }

    /**
     * An inner, non-static class, so each tap reads the adapter's current clickListener, and a
     * listener set after binding still works.
     */
    private class ImageViewHolder extends BaseViewHolder<ImageSliderItem> {

        private ImageView imageView;
        private ProgressBar progressBar;

        private ImageViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(com.matter.uncommons.R.layout.image_slider_item, parent, false));
            imageView = itemView.findViewById(R.id.image);
            imageView.setOnClickListener(this::onImageClick);
            progressBar = itemView.findViewById(com.matter.uncommons.R.id.progressBar);
        }

        private void onImageClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick();
            }
        }

        @Override
        public void bind(ImageSliderItem item, int position) {
            // Shown again on every bind, since a recycled holder may have hidden it for an earlier
            // image; onSuccess and onError both hide it.
            progressBar.setVisibility(View.VISIBLE);
            Picasso.get().load(item.imageURL).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
