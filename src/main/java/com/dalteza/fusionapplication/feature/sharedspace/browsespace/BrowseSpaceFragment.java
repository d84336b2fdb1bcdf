/*
 * Lists shared spaces to browse: all spaces in a category, one space by id, or a filtered set.
 * onCreate builds the presenter and interactor and reads the fragment arguments. onViewCreated
 * starts one load: the single space if an id was passed, otherwise the category. Results come back
 * through showSpaces, which builds a new adapter whose clicks open the booking or calendar screen,
 * switches between the list and the empty state, and passes the features to the parent
 * SharedSpaceFragment. filterSpaces stores the latest selections, and they are later handed to the
 * booking screen.
 */
package com.dalteza.fusionapplication.feature.sharedspace.browsespace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.text.RecyclerViewUtils;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.customview.EmptyStateView;
import com.dalteza.fusionapplication.customview.SpaceItemDecoration;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature;
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository;
import com.dalteza.fusionapplication.feature.sharedspace.book.BookSpaceFragment;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceCalendarFragment;
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections;
import com.dalteza.fusionapplication.feature.sharedspace.sharedspace.SharedSpaceFragment;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.matter.uncommons.R;

import java.util.List;

public class BrowseSpaceFragment
	extends CbreFragment
	implements BrowseSpacePresenter.BrowseSpaceView {

	private FilterSelections filterSelections;

	private BrowseSpacePresenter presenter;

	private String spaceIdToDisplay;

	private String spaceCategory;

	private String screenTitle;

	private RecyclerView spaceList;

	private ProgressBar progressBar;

	private EmptyStateView emptyState;

	/**
	 * These bundle keys must match the ones onCreate reads back.
	 */
	public static BrowseSpaceFragment newInstance(
		String spaceId,
		String category,
		String screenTitle
	) {

		final BrowseSpaceFragment fragment = new BrowseSpaceFragment();
		final Bundle bundle = new Bundle();
		bundle.putString("SPACE_ID_KEY", spaceId);
		bundle.putString(AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.getKey(), category);
		bundle.putString("screen_title", screenTitle);
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Null selections fall back to a plain category load using the category from the arguments.
	 * Both branches run through ViewUtils.runWithContext with the current context.
	 */
	public void filterSpaces(FilterSelections selections) {

		filterSelections = selections;

		if (filterSelections != null) {
			ViewUtils.runWithContext(getContext(), () -> {
				presenter.filterSpaces(selections);
			});
		} else {
			ViewUtils.runWithContext(getContext(), () -> {
				presenter.loadSpacesByCategory(spaceCategory);
			});
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The presenter and interactor refer to each other. The presenter is built with the
		// interactor, then registered as the interactor's listener, before onViewCreated starts
		// any load.
		final SharedSpaceRepository repo = new SharedSpaceRepository();
		final String currencySymbol = cbreConfig.getSettings().currencySymbol;
		final BrowseSpaceInteractor interactor = new BrowseSpaceInteractor(repo, currencySymbol);
		presenter = new BrowseSpacePresenter(this, interactor);
		interactor.setListener(presenter);

		// Without arguments, the space id, category and title all stay null.
		Bundle args = getArguments();
		if (args != null) {
			spaceIdToDisplay = args.getString("SPACE_ID_KEY");
			spaceCategory = args.getString(AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.getKey());
			screenTitle = args.getString("screen_title");
		}
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState
	) {

		return inflater.inflate(R.layout.fragment_browse_space, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		spaceList = view.findViewById(R.id.space_list);
		progressBar = view.findViewById(R.id.progress_bar);
		emptyState = view.findViewById(R.id.emptyState);

		final SpaceItemDecoration decoration =
			new SpaceItemDecoration(0, true);
		// The decoration is created with 0 and true and is added through RecyclerViewUtils.
		RecyclerViewUtils.addItemDecoration(spaceList, decoration);

		// if screen is to display a specific space
		if (StringUtils.hasText(spaceIdToDisplay)) {
			ViewUtils.runWithContext(getContext(), () -> {
				presenter.loadSpace(spaceIdToDisplay);
			});
		} else {
			ViewUtils.runWithContext(getContext(), () -> {
				presenter.loadSpacesByCategory(spaceCategory);
			});
		}

		// analytics ui tracking for spaces_browse
		AnalyticsTracker.trackScreen(getHostActivity(), ScreenName.SPACES_BROWSE.getKey());

		// analytics event - space viewed
		AnalyticsTracker.trackEvent(
			getContext(),
			EventName.SPACE_VIEWED.getKey(),
			EventCategory.SPACES.getKey(),
			null
		);
	}

	@Override
	public void showLoading() {

		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {

		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void showSpaces(
		final List<BrowseSpaceItem> spaces,
		List<SharedSpaceFeature> features
	) {
		// spaces must be non-null, because size() is called on it directly.
		if (spaces.size() > 0) {
			// A new adapter is built for each result. Its listener is set after setAdapter, but
			// the adapter reads the listener only on click, so rows bound in between still work.
			final BrowseSpaceAdapter adapter = new BrowseSpaceAdapter(spaces);
			spaceList.setAdapter(adapter);
			adapter.setListener(new BrowseSpaceAdapter.BrowseSpaceListener() {
				@Override
				public void onBookSpace(int atIndex) {
					// atIndex indexes the same list the adapter was built from, so the position
					// maps to the row that was tapped.
					BrowseSpaceItem item = spaces.get(atIndex);
					// filterSelections is read when the button is tapped, so the booking screen
					// gets the most recently applied filter.
					BookSpaceFragment.newInstance(
						item.spaceId,
						screenTitle,
						null,
						BrowseSpaceFragment.this.filterSelections
					).display(BrowseSpaceFragment.this.getHostActivity());

					// analytics event - space tapped
					AnalyticsTracker.trackEvent(
						BrowseSpaceFragment.this.getContext(),
						EventName.SPACE_TAPPED.getKey(),
						EventCategory.SPACES.getKey(),
						item.spaceId
					);
				}

				@Override
				public void onViewCalendar(int atIndex) {
					BrowseSpaceItem item = spaces.get(atIndex);
					// The row index and the space's bookingDaysAdvanced are passed to the calendar
					// screen along with the space id and title.
					SpaceCalendarFragment.newInstance(
						item.spaceId,
						atIndex,
						screenTitle,
						item.bookingDaysAdvanced
					).display(BrowseSpaceFragment.this.getHostActivity());
				}
			});
			emptyState.setVisibility(View.GONE);
			spaceList.setVisibility(View.VISIBLE);

		} else {
			emptyState.setVisibility(View.VISIBLE);
			spaceList.setVisibility(View.GONE);
		}

		//pass the features to the parent fragment
		SharedSpaceFragment parentFragment = ((SharedSpaceFragment) this.getParentFragment());
		if (parentFragment != null) {
			parentFragment.setFeatures(features);
		}
	}
}
