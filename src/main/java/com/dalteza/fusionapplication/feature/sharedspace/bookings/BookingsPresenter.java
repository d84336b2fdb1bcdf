/*
 * Drives the bookings screen. Before each interactor request it shows the view's loading
 * indicator, and every result callback hides it before passing on data or an error. A successful
 * cancel starts a full reload, so the list shows the change. A cancel tap first goes through
 * confirmCancellation, which uses the item's cutoff flag to show either a refusal message or a
 * confirmation dialog.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookings;

import android.content.Context;

import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.utility.DateTimeUtil;
import com.dalteza.fusionapplication.utility.StringUtils;

import java.util.List;

class BookingsPresenter extends BasePresenter implements BookingsInteractor.BookingsInteractorListener {
	interface BookingsView extends BasePresenter.BaseView {
		void showMyBookings(List<BookedSpaceItem> itemList);

		void showNoBookings();

		void showCancellationConfirmationDialog(
			String bookId,
			String title,
			String eventDate
		);

		void presentUnlockSuccess();

		void presentUnlockError(String errorTitle);

		void showNotCancellableMsg(String timeFrame);
	}

	private final BookingsView view;

	private final BookingsInteractor interactor;

	BookingsPresenter(BookingsInteractor interactor, BookingsView view) {
		this.interactor = interactor;
		this.view = view;
	}

	/**
	 * When a refresh is already in progress, the loading indicator is not shown. onBookingsLoaded
	 * and onLoadError still call hideLoading when the result comes back.
	 */
	void loadBookings(boolean bRefreshInProgress) {
		if (!bRefreshInProgress) {
			view.showLoading();
		}
		interactor.loadBookings();
	}

	void confirmCancellation(
		Context context,
		String bookId,
		String title,
		String date,
		boolean isPastCutoffTime,
		int minscutoff
	) {
		// Past the cutoff with minscutoff 60, formatDuration(context, 60) becomes the time frame
		// in the refusal message. Otherwise the minutes are not used and the dialog gets only the
		// id, title and date.
		if (isPastCutoffTime) {
			final String cutoffTime = DateTimeUtil.formatDuration(context, minscutoff);

			view.showNotCancellableMsg(cutoffTime);
		} else {
			view.showCancellationConfirmationDialog(bookId, title, date);
		}
	}

	void cancelBooking(String spaceId) {
		view.showLoading();
		interactor.cancelBooking(spaceId);
	}

	void unlockSpace(String bookId) {
		view.showLoading();
		interactor.unlockSpace(bookId);
	}

	@Override
	public void onBookingsLoaded(List<BookedSpaceItem> itemList) {
		view.hideLoading();

		// StringUtils.hasItems decides whether the list or the empty state is shown.
		if (StringUtils.hasItems(itemList)) {
			view.showMyBookings(itemList);
		} else {
			view.showNoBookings();
		}
	}

	@Override
	public void onCancelSuccess() {
		// The reload shows the loading indicator again, so it stays visible from the cancel
		// request until the refreshed list arrives.
		loadBookings(false);
	}

	@Override
	public void onLoadError(String errorTitle) {
		view.hideLoading();
		view.showError(errorTitle);
	}

	@Override
	public void onCancelError(String errorTitle) {
		view.hideLoading();
		view.showError(errorTitle);
	}

	@Override
	public void onUnlockSuccess() {
		view.hideLoading();
		view.presentUnlockSuccess();
	}

	@Override
	public void onUnlockError(String errorTitle) {
		view.hideLoading();
		view.presentUnlockError(errorTitle);
	}
}
