/*
 * Fetches shared spaces from SharedSpaceRepository in three ways: by category, by filter
 * selections, or a single space by id. Each response is mapped to BrowseSpaceItem rows using the
 * configured currency symbol. Results go to one BrowseSpaceInteractorListener. The two list
 * fetches call it without a null check, so setListener must come before their responses arrive;
 * fetchSpace checks for a listener. A null response body is reported as an error with a fixed
 * message, not as an empty list.
 */
package com.dalteza.fusionapplication.feature.sharedspace.browsespace;

import theme.ApiError;

import com.dalteza.fusionapplication.common.base.BaseInteractor;
import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.model.request.sharedspace.SingleSpaceRequest;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceResponse;
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository;
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections;
import com.dalteza.fusionapplication.utility.StringUtils;

import java.util.List;

class BrowseSpaceInteractor extends BaseInteractor {

	interface BrowseSpaceInteractorListener {

		void onSpacesLoaded(List<BrowseSpaceItem> itemList, List<SharedSpaceFeature> spaceFeatures);

		void onSpacesError(String errorTitle);

		void onSingleSpaceLoaded(BrowseSpaceItem browseSpaceItem);

		void onSingleSpaceError(String errorTitle);
	}

	private BrowseSpaceInteractorListener listener;

	private final SharedSpaceRepository repository;

	/**
	 * Set once at construction and used by every mapping of response to item.
	 */
	private final String currencySymbol;

	BrowseSpaceInteractor(SharedSpaceRepository repo, String currencySymbolFromConfig) {

		repository = repo;
		currencySymbol = currencySymbolFromConfig;
	}

	/**
	 * categoryId may be null; fetchFilteredSpaces passes null when there are no selections.
	 */
	void fetchSpacesByCategory(String categoryId) {

		repository.getSpacesByCategory(
			categoryId,
			new ResponseCallback<SharedSpaceResponse>() {

				@Override
				public void onSuccess(SharedSpaceResponse responseData) {

					if (responseData != null) {
						listener.onSpacesLoaded(
							responseData.mapToBrowseSpaceItem(currencySymbol),
							responseData.features
						);
					} else {
						listener.onSpacesError("Invalid server response data");
					}
				}

				@Override
				public void onError(ApiError error) {

					listener.onSpacesError(error.message);
				}
			}
		);
	}

	public void fetchFilteredSpaces(FilterSelections selections) {

		// With no selections, the unfiltered category fetch runs with a null category.
		if (selections == null) {
			fetchSpacesByCategory(null);
		} else {

			// Only a non-negative category is sent, as its decimal string. For example, 3 becomes
			// "3", while -1 or null sends no category.
			String category = null;
			if (selections.category != null && selections.category >= 0) {
				category = selections.category.toString();
			}

			// The other selection fields are passed to the repository as they are.
			repository.getFilteredSpaces(
				selections.features,
				selections.date,
				selections.startTime,
				selections.durationMinutes,
				selections.capacity,
				category,
				new ResponseCallback<SharedSpaceResponse>() {

					@Override
					public void onSuccess(SharedSpaceResponse responseData) {

						if (responseData != null) {
							listener.onSpacesLoaded(
								responseData.mapToBrowseSpaceItem(currencySymbol),
								responseData.features
							);
						} else {
							listener.onSpacesError("Invalid server response data");
						}
					}

					@Override
					public void onError(ApiError error) {

						listener.onSpacesError(error.message);
					}
				}
			);
		}
	}

	/**
	 * The listener is called only when it is set. The success callback is made only when the response
	 * holds at least one space; otherwise the error callback is made.
	 */
	void fetchSpace(final String spaceId) {

		final SingleSpaceRequest singleSpaceRequest = new SingleSpaceRequest(spaceId);

		repository.getSpace(
			singleSpaceRequest,
			new ResponseCallback<SharedSpaceResponse>() {

				@Override
				public void onSuccess(SharedSpaceResponse responseData) {

					if (listener != null &&
						responseData != null &&
						StringUtils.hasItems(responseData.spaces)) {
						//Only the first returned space's time span is used
						final int durationMinutes = responseData.spaces.get(0).timeSpanInMinutes;

						// The item comes from getSharedSpaceWithId(), while the duration comes
						// from the first element of spaces; both are read from the same response.
						final BrowseSpaceItem spaceItem = responseData.getSharedSpaceWithId()
							.toBrowseSpaceItem(durationMinutes, currencySymbol);

						listener.onSingleSpaceLoaded(spaceItem);
					} else if (listener != null) {
						listener.onSingleSpaceError("Invalid server response data");
					}
				}

				@Override
				public void onError(ApiError error) {

					if (listener != null) {
						listener.onSingleSpaceError(error.message);
					}
				}
			}
		);
	}

	void setListener(BrowseSpaceInteractorListener listener) {

		this.listener = listener;
	}
}
