/*
 * Links BrowseSpaceView and BrowseSpaceInteractor. Each load method shows the loading indicator
 * and starts one fetch. Each listener callback hides the indicator before showing spaces or an
 * error. A single loaded space is wrapped in a one-element list, so the view handles it the same
 * way as a full list, using that space's own features.
 */
package com.dalteza.fusionapplication.feature.sharedspace.browsespace;

import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature;
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections;

import java.util.ArrayList;
import java.util.List;

public class BrowseSpacePresenter extends BasePresenter
	implements BrowseSpaceInteractor.BrowseSpaceInteractorListener {
	interface BrowseSpaceView extends BasePresenter.BaseView {
		void showSpaces(final List<BrowseSpaceItem> items, List<SharedSpaceFeature> features);
	}

	private final BrowseSpaceView view;
	private final BrowseSpaceInteractor interactor;

	BrowseSpacePresenter(BrowseSpaceView v, BrowseSpaceInteractor interactor) {
		view = v;
		this.interactor = interactor;
	}

	void loadSpacesByCategory(String categoryId) {
		view.showLoading();
		interactor.fetchSpacesByCategory(categoryId);
	}

	/**
	 * Null selections are passed to the interactor, which then runs an unfiltered category fetch.
	 */
	public void filterSpaces(FilterSelections selections) {
		view.showLoading();
		interactor.fetchFilteredSpaces(selections);
	}

	/**
	 * Used to pre-load a specific space by its id
	 *
	 * @param spaceId unique id of space
	 */
	void loadSpace(String spaceId) {
		view.showLoading();
		interactor.fetchSpace(spaceId);
	}

	/**
	 * When an error occurs, hide the loading indicator and show the error
	 *
	 * @param errorTitle error message displayed to user
	 */
	@Override
	public void onSpacesError(String errorTitle) {
		view.hideLoading();
		view.showError(errorTitle);
	}

	@Override
	public void onSpacesLoaded(final List<BrowseSpaceItem> items, List<SharedSpaceFeature> features) {
		view.hideLoading();
		view.showSpaces(items, features);
	}

	@Override
	public void onSingleSpaceError(String error) {
		view.hideLoading();
		view.showError(error);
	}

	@Override
	public void onSingleSpaceLoaded(BrowseSpaceItem browseSpaceItem) {
		// The one-element list lets showSpaces and its index-based click handling work unchanged
		// for a single space, which is always at index 0.
		List<BrowseSpaceItem> singleSpaceArray = new ArrayList<>();
		singleSpaceArray.add(browseSpaceItem);
		view.hideLoading();
		// The features come from the loaded item itself, not from a list response.
		view.showSpaces(singleSpaceArray, browseSpaceItem.features);
	}
}
