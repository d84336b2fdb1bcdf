package com.dalteza.fusionapplication.feature.sharedspace.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adapter.BaseListAdapter;
import adapter.BaseViewHolder;
import com.matter.uncommons.R;

import java.util.List;

/** Adapter to display a single day of available spaces of a collaboration space area. */
class SpaceAvailabilityAdapter extends BaseListAdapter<SpaceAvailabilityItem> {

    /** Contract that must be fulfilled in order to receive callbacks when availability items are clicked. */
    public interface AvailabilityClickListener {
        void onItemClick(SpaceAvailabilityItem available);
    }

    private AvailabilityClickListener clickListener;

    SpaceAvailabilityAdapter(List<SpaceAvailabilityItem> collection) {
        super(collection);
    }

    /**
     * Every row uses one layout, so the int argument is not read.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new AvailabilityViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.space_availability_item, parent, false));
    }

    /**
     * The listener is looked up at click time, so setting it after setAdapter still takes effect.
     * When none is set, clicks are ignored.
     */
    void setClickListener(AvailabilityClickListener listener) {
        this.clickListener = listener;
    }

    /** View Holder that manages availability items in the list and click callbacks. */
    private class AvailabilityViewHolder extends BaseViewHolder<SpaceAvailabilityItem> {
        private final TextView blockText;

        AvailabilityViewHolder(View itemView) {
            super(itemView);
            blockText = itemView.findViewById(R.id.available_block);
        }

        @Override
        public void bind(final SpaceAvailabilityItem available, final int itemPosition) {
            blockText.setText(available.availableBlock);
            // Set again on every bind because holders are recycled, so a click reports the item
            // currently shown.
            itemView.setOnClickListener(v -> onItemClicked(available, v));
        }

        private void onItemClicked(SpaceAvailabilityItem availableItem, View view) {
            if (clickListener != null) clickListener.onItemClick(availableItem);
        }
    }
}
