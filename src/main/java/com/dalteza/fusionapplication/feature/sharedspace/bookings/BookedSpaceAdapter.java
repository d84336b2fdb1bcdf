/*
 * Lists a user's booked shared spaces, one row per booking. Each row shows an image slider, a
 * status label, a reference id, the creation date, the date with time and duration, the location
 * and a cancellation header, and has three buttons. Button clicks go to one BookedSpaceListener
 * set on the adapter; unlock and cancel clicks are ignored when no listener is set. The view
 * holder finds its child views once and rebinds them on every bind. Each branch sets visibility
 * itself, so a reused row does not keep the previous item's state.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;
import com.dalteza.fusionapplication.customview.imageslider.ImageSlider;
import com.dalteza.fusionapplication.utility.DateTimeUtil;
import com.matter.uncommons.R;

import java.util.List;

import adapter.BaseListAdapter;
import adapter.BaseViewHolder;

class BookedSpaceAdapter extends BaseListAdapter<BookedSpaceItem> {
	BookedSpaceAdapter(List<BookedSpaceItem> itemList) {
		super(itemList);
	}

	@Override
	public BaseViewHolder<BookedSpaceItem> onCreateViewHolder(ViewGroup parent, int viewType) {
		return new BookedSpaceViewHolder(parent);
	}

	/**
	 * Implemented by the host screen. onCancel receives the item's cutoff state, so the receiver
	 * can choose between a refusal and a confirmation without looking up the item again.
	 */
	public interface BookedSpaceListener {
		void onUnlock(String bookId);

		void onCancel(
			String id,
			String title,
			String dateTime,
			boolean isPastCutOffTime,
			int cutoffMins
		);

		void onDetails(BookedSpaceItem model);
	}

	public void setListener(BookedSpaceListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener is read when a button is clicked, not when the row is bound, so a listener set
	 * after rows are bound still gets their clicks.
	 */
	private BookedSpaceListener listener;

	private class BookedSpaceViewHolder extends BaseViewHolder<BookedSpaceItem> {

		private BookedSpaceViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_booked_space, parent, false));
		}

		/**
		 * Field initializers run after the super constructor has inflated the row and assigned
		 * itemView, so these lookups search the inflated layout.
		 */
		private final ImageSlider imageSlider = itemView.findViewById(R.id.image_slider);

		private final CustomTextView createDateView = itemView.findViewById(R.id.space_create_date);

		private final CustomTextView referenceView = itemView.findViewById(R.id.space_reference);

		private final View unlockButton = itemView.findViewById(R.id.unlockBtn);

		private final View cancelButton = itemView.findViewById(R.id.cancel_btn);

		private final View detailsButton = itemView.findViewById(R.id.detailsBtn);

		private final CustomTextView statusLabel = itemView.findViewById(R.id.statusLabel);

		private final HeaderWithIconView datetimeHeader = itemView.findViewById(R.id.space_datetime);

		private final HeaderWithIconView addressHeader = itemView.findViewById(R.id.space_address);

		private final HeaderWithIconView cancellationHeader = itemView.findViewById(R.id.space_cancellation);

		private void onDetailsClicked(BookedSpaceItem data, View view) {
			listener.onDetails(data);
		}

		private void onUnlockClicked(BookedSpaceItem data, View view) {
			if (listener != null) {
				listener.onUnlock(data.bookId);
			}
		}

		/**
		 * Passes the item's cutoff flag and cutoff minutes through unchanged; the presenter's
		 * confirmCancellation decides what to show.
		 */
		private void onCancelClicked(BookedSpaceItem data, View view) {
			if (listener != null) {
				listener.onCancel(
					data.bookId,
					data.title,
					data.date,
					data.isPastCancellationCutOff,
					data.cancellationCutoffMinutes
				);
			}
		}

		@Override
		public void bind(BookedSpaceItem data, int position) {
			imageSlider.bindWithSubtitle(data.imageSlider, data.title, data.location);

			final Context context = itemView.getContext();
			// Only PENDING and APPROVED show the label. Any other status hides it, which also
			// clears a label left visible on a reused row.
			switch (data.status) {
				case PENDING:
					statusLabel.setVisibility(View.VISIBLE);
					statusLabel.setText(context.getString(R.string.spaces_pending_approval));
					statusLabel.setTextColor(
						ContextCompat.getColor(context, R.color.text_grey_2)
					);
					break;
				case APPROVED:
					statusLabel.setVisibility(View.VISIBLE);
					statusLabel.setText(context.getString(R.string.spaces_booking_confirmed));
					statusLabel.setTextColor(
						ContextCompat.getColor(context, R.color.success_text)
					);
					break;
				default:
					statusLabel.setVisibility(View.GONE);
					break;
			}

			referenceView.setText(
				context.getString(R.string.spaces_reference_id, data.bookId)
			);

			// A missing createDate hides the whole line. A missing createTime alone still shows
			// the date, with an empty string passed as the time argument.
			if (TextUtils.isEmpty(data.createDate)) {
				createDateView.setVisibility(View.GONE);
			} else {
				final String date = data.createDate;

				final String time = (TextUtils.isEmpty(data.createTime))
					? ""
					: data.createTime;

				final String dateTimeFinal = context.getString(
					R.string.spaces_create_date_time,
					date,
					time
				);

				createDateView.setText(dateTimeFinal);
				createDateView.setVisibility(View.VISIBLE);
			}

			// Each bind replaces the click listeners with lambdas that capture the current item,
			// so a reused holder never reports the item it showed before.
			detailsButton.setOnClickListener(view -> onDetailsClicked(data, view));

			unlockButton.setVisibility(
				(data.canOpenDoor) ? View.VISIBLE : View.GONE
			);

			unlockButton.setOnClickListener(view -> onUnlockClicked(data, view));

			cancelButton.setOnClickListener(view -> onCancelClicked(data, view));

			// The branches are checked in order. Past the cutoff, the header says cancellation is
			// not allowed and has no subtitle. Otherwise a positive cutoff shows the allowed
			// window: 120 minutes, not yet past, takes the middle branch and formats 120 with
			// formatMinutes. A cutoff of zero or less hides the header.
			if (data.isPastCancellationCutOff) {
				cancellationHeader.setHeader(
					context.getString(R.string.spaces_cancellation_not_allowed),
					null,
					R.drawable.ic_calendar_remove
				);
				cancellationHeader.setVisibility(View.VISIBLE);
			} else if (data.cancellationCutoffMinutes > 0) {
				cancellationHeader.setVisibility(View.VISIBLE);

				final String cutoffTime = DateTimeUtil.formatMinutes(
					context,
					data.cancellationCutoffMinutes,
					true
				);

				cancellationHeader.setHeader(
					context.getString(R.string.cancellation_allowed),
					context.getString(R.string.spaces_cancel_within, cutoffTime),
					R.drawable.ic_calendar_remove
				);
			} else {
				cancellationHeader.setVisibility(View.GONE);
			}

			// The duration is formatted first, then joined with displayTime to make the subtitle
			// under the date.
			final String durationMins = DateTimeUtil.formatDuration(context, data.durationMins);
			final String timeInfo = context.getString(R.string.spaces_time, data.displayTime, durationMins);

			datetimeHeader.setHeader(
				data.date,
				timeInfo,
				R.drawable.ic_calendar
			);

			// location must be non-null here because trim is called on it directly.
			addressHeader.setHeader(
				context.getString(R.string.common_location),
				data.location.trim(),
				R.drawable.ic_location
			);
		}
	}
}
