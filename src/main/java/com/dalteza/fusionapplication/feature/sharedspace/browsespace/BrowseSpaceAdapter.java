/*
 * Shows shared spaces that can be browsed, one row per space. Each row has an image slider, a
 * description block and two action buttons. The description block is built from the seat count,
 * fee, description, features, minimum and maximum booking length, booking cutoff and the approval
 * flag. Button clicks report the row's bind-time position to a BrowseSpaceListener, and the host
 * uses that index to read its own list. Display-only spaces hide both buttons.
 */
package com.dalteza.fusionapplication.feature.sharedspace.browsespace;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalteza.fusionapplication.customview.imageslider.ImageSlider;
import com.dalteza.fusionapplication.feature.sharedspace.view.SharedSpaceDescriptionView;
import com.matter.uncommons.R;

import java.util.List;

import adapter.BaseListAdapter;
import adapter.BaseViewHolder;
import formatting.SpaceTextHelper;

class BrowseSpaceAdapter extends BaseListAdapter<BrowseSpaceItem> {

	private BrowseSpaceListener listener;

	BrowseSpaceAdapter(List<BrowseSpaceItem> itemList) {

		super(itemList);
	}

	@Override
	public BaseViewHolder<BrowseSpaceItem> onCreateViewHolder(ViewGroup parent, int viewType) {

		return new BrowseSpaceViewHolder(parent);
	}

	public void setListener(BrowseSpaceListener listener) {

		this.listener = listener;
	}

	public interface BrowseSpaceListener {

		void onBookSpace(int atIndex);

		void onViewCalendar(int atIndex);
	}

	private class BrowseSpaceViewHolder extends BaseViewHolder<BrowseSpaceItem> {

		private final ImageSlider imageSlider;

		private final SharedSpaceDescriptionView descriptionView;

		private final TextView bookNowButton;

		private final TextView viewCalendarButton;

		private BrowseSpaceViewHolder(ViewGroup parent) {

			super(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_shared_space, parent, false));

			imageSlider = itemView.findViewById(R.id.image_slider);
			descriptionView = itemView.findViewById(R.id.space_description_view);
			bookNowButton = itemView.findViewById(R.id.book_now_btn);
			viewCalendarButton = itemView.findViewById(R.id.view_calendar_btn);

			final Context context = parent.getContext();
			final Resources resources = context.getResources();
			// The line limit is the same for every row, so it is read from an integer resource
			// once per holder, not on every bind.
			final int descLines = resources
				.getInteger(R.integer.space_description_max_lines);

			descriptionView.setMaxLines(descLines);
		}

		/**
		 * position is the adapter position captured by the lambda in bind.
		 */
		private void onBookNowClicked(int position, View view) {

			if (listener != null) {
				listener.onBookSpace(position);
			}
		}

		private void onViewCalendarClicked(int position, View view) {

			if (listener != null) {
				listener.onViewCalendar(position);
			}
		}

		@Override
		public void bind(BrowseSpaceItem data, int position) {

			imageSlider.bindWithSubtitle(data.imageSlider, data.title, data.location);

			// SpaceTextHelper turns the minimum and maximum booking minutes and the cutoff minutes
			// into display strings using the row's context.
			descriptionView.setSpaceDetails(
				itemView.getResources().getString(
					R.string.spaces_seats_upto,
					data.seats
				),
				data.feeAndPeriod,
				data.description,
				data.features,
				SpaceTextHelper.formatBookingDuration(
					data.minimumBookingMinutes,
					data.maximumBookingMinutes,
					itemView.getContext()
				),
				SpaceTextHelper.formatBookingCutoff(
					data.bookingCutoffMinutes,
					itemView.getContext()
				),
				data.doesRequireApproval
			);

			// The index reported is the position at bind time, so the host's list must stay in the
			// same order as the adapter's items.
			bookNowButton.setOnClickListener(
				view -> onBookNowClicked(position, view)
			);

			viewCalendarButton.setOnClickListener(
				view -> onViewCalendarClicked(position, view)
			);

			// One visibility value is applied to both buttons, so they are always both shown or
			// both hidden.
			final int checkVisibility = (data.isDisplayOnly)
				? View.GONE
				: View.VISIBLE;
			bookNowButton.setVisibility(checkVisibility);
			viewCalendarButton.setVisibility(checkVisibility);
		}
	}
}
