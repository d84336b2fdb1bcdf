/*
 * Runs the repository calls that load, cancel and unlock bookings, and turns each ResponseCallback
 * into a call on one BookingsInteractorListener. Each callback checks the listener when the
 * response arrives. A response that arrives while no listener is set is dropped without notice.
 * The presenter is registered through setListener and must be registered before a request
 * completes, or it never hears the result.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookings;

import theme.ApiError;

import com.dalteza.fusionapplication.common.base.BaseInteractor;
import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.model.request.sharedspace.CancelSpaceRequest;
import com.dalteza.fusionapplication.data.model.response.sharedspace.BookedSpacesResponse;
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository;

import java.util.List;

class BookingsInteractor extends BaseInteractor {

	interface BookingsInteractorListener {
		void onLoadError(String errorTitle);

		void onBookingsLoaded(List<BookedSpaceItem> itemList);

		void onCancelSuccess();

		void onCancelError(String errorTitle);

		void onUnlockSuccess();

		void onUnlockError(String errorTitle);
	}

	private final SharedSpaceRepository repository;

	BookingsInteractor(SharedSpaceRepository repo) {
		repository = repo;
	}

	void loadBookings() {
		repository.getBookedSpaces(
			new ResponseCallback<BookedSpacesResponse>() {
				@Override
				public void onSuccess(BookedSpacesResponse responseData) {
					// A null response is passed on as a null list, not as an error, so the
					// listener handles both the empty case and the null case.
					if (listener != null) {
						List<BookedSpaceItem> itemList =
							(responseData == null)
								? null
								: responseData.mapToBookedSpaceItemList();

						listener.onBookingsLoaded(itemList);
					}
				}

				@Override
				public void onError(ApiError error) {
					if (listener != null) {
						listener.onLoadError(error.message);
					}
				}
			}
		);
	}

	void cancelBooking(String spaceId) {
		// The cancel request carries only the booking id.
		final CancelSpaceRequest request = new CancelSpaceRequest(spaceId);
		repository.cancelSpace(request, new ResponseCallback<Object>() {
			@Override
			public void onSuccess(Object responseData) {
				if (listener != null) {
					listener.onCancelSuccess();
				}
			}

			@Override
			public void onError(ApiError error) {
				if (listener != null) {
					listener.onCancelError(error.message);
				}
			}
		});
	}

	public void unlockSpace(String bookId) {
		repository.unlockSpace(
			bookId,
			new ResponseCallback<Object>() {

				@Override
				public void onSuccess(Object responseData) {
					if (listener != null) {
						listener.onUnlockSuccess();
					}
				}

				@Override
				public void onError(ApiError error) {
					if (listener != null) {
						listener.onUnlockError(bookId);
					}
				}
			});
	}

	/**
	 * Set through setListener. BookingsPresenter implements this interface and receives every
	 * result.
	 */
	private BookingsInteractorListener listener;

	public void setListener(BookingsInteractorListener listener) {
		this.listener = listener;
	}
}
