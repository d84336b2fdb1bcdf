/*
 * Shows the user's booked spaces in a pull-to-refresh list, with an empty-state layout and a
 * button back to the spaces tab. onCreate wires a BookingsInteractor to a BookingsPresenter, and
 * the presenter drives this fragment through the BookingsView methods: loading state, the list or
 * the empty state, cancellation confirmation, the not-cancellable alert and unlock results. Loads
 * start in onViewCreated and on pull-to-refresh, each only when a connection is available. Row
 * actions from the adapter go back to the presenter for unlock and cancel, or open the booking's
 * detail screen.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalteza.fusionapplication.common.CbreModalDialog;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.SpaceItemDecoration;
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository;
import com.dalteza.fusionapplication.feature.sharedspace.bookedspace.BookedSpaceFragment;
import com.dalteza.fusionapplication.feature.sharedspace.sharedspace.SharedSpaceFragment;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.matter.uncommons.R;

import java.util.List;

import app.text.RecyclerViewUtils;

public class BookedSpacesFragment extends CbreFragment implements BookingsPresenter.BookingsView {
    private BookingsPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private ViewGroup noBookingLayout;
    private RecyclerView bookedSpaceList;
    private View progressBar;

    // region Static helpers
    public static BookedSpacesFragment newInstance() {
        return new BookedSpacesFragment();
    }
    // endregion

    // region Lifecycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate so that the presenter exists before onViewCreated starts the first
        // load; setListener sends the interactor's results to the presenter.
        final BookingsInteractor interactor = new BookingsInteractor(new SharedSpaceRepository());
        presenter = new BookingsPresenter(interactor, this);
        interactor.setListener(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The screen view is tracked each time the view is created, so it is logged again whenever
        // the view is rebuilt.
        AnalyticsTracker.trackScreen(getHostActivity(), ScreenName.SPACES_MYBOOKINGS.getKey());

        return inflater.inflate(R.layout.fragment_booked_spaces, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bookedSpaceList = view.findViewById(R.id.booked_space_list);
        progressBar = view.findViewById(R.id.progress_bar);
        refreshLayout = view.findViewById(R.id.swipeRefreshSpaceBookings);
        noBookingLayout = view.findViewById(R.id.no_booking_layout);

        RecyclerViewUtils.addDecoration(bookedSpaceList, new SpaceItemDecoration(0, true));

        // Pull-to-refresh passes true and the first load passes false. Both run only when a
        // connection is available; without one the refresh spinner stops.
        refreshLayout.setOnRefreshListener(() -> {
            // SwipeRefreshLayout is already spinning when this listener runs, so the spinner is
            // stopped first and restarted only once a connection is confirmed. hideLoading stops
            // it when the load ends.
            refreshLayout.setRefreshing(false);
            ViewUtils.runIfConnected(getContext(), () -> {
                refreshLayout.setRefreshing(true);
                presenter.loadBookings(true);
            });
        });
        CustomButton eventsButton = view.findViewById(R.id.btn_events);

        eventsButton.setText(R.string.return_to_spaces);
        // The tap has an effect only when this fragment sits inside a SharedSpaceFragment; under
        // any other parent it does nothing.
        eventsButton.setOnClickListener(place -> {
            Fragment parent = getParentFragment();
            if (parent instanceof SharedSpaceFragment)
                ((SharedSpaceFragment) parent).selectFirstTab();
        });

        ViewUtils.runIfConnected(getContext(), () -> presenter.loadBookings(false));
    }
    // endregion

    @Override
    public void presentUnlockError(String space_id) {
        // The dialog's call to action retries unlockSpace with the same id; both dismiss paths do
        // nothing.
        CbreModalDialog dialog = CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.ACCESS_DENIED, null);
        dialog.setListener(new CbreModalDialog.ModalListener() {
            @Override
            public void onCtaClick() {
                presenter.unlockSpace(space_id);
            }

            @Override
            public void onDismissClick() {

            }

            @Override
            public void onDismissed() {

            }
        });
        dialog.show(getParentFragmentManager(), null);
    }

    @Override
    public void presentUnlockSuccess() {
        // No listener is set, so this dialog only informs the user.
        CbreModalDialog dialog = CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.ACCESS_GRANTED, null);
        dialog.show(getParentFragmentManager(), null);
    }

    // region View interface

    @Override
    public void showCancellationConfirmationDialog(final String bookId, String spaceName, String dateTime) {
        final String message = getStringFromResourceWrapper(R.string.space_cancel_alert_subtitle_base);
        SpannableString text = new SpannableString(message + getStringFromResourceWrapper(R.string.space_cancel_alert_subtitle_info, spaceName, dateTime));
        // The bold span runs from the end of the base text to the end, so only the part with the
        // space name and time is bold. With a 20-character base and 30 characters of info,
        // characters 20 to 50 are bold.
        text.setSpan(new StyleSpan(Typeface.BOLD), message.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CbreModalDialog dialog = CbreModalDialog.newInstance(getStringFromResourceWrapper(R.string.space_cancel_alert_title),
                text,
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_event_cancel_alert),
                getStringFromResourceWrapper(R.string.space_cancel_alert_Cancel),
                getStringFromResourceWrapper(R.string.space_cancel_alert_keep),
                true,
                new CbreModalDialog.ModalListener() {
                    private void cancelBooking(String bookId) {
                        presenter.cancelBooking(bookId);
                        AnalyticsTracker.trackEvent(getContext(), EventName.SPACE_CANCELLED.getKey(),
                                EventCategory.SPACES.getKey(), bookId);
                    }

                    @Override
                    public void onCtaClick() {
                        // The connection is checked at tap time. Without a connection, neither the
                        // cancel request nor the analytics event, which also carries the booking
                        // id, is sent.
                        ViewUtils.runIfConnected(getContext(), () -> cancelBooking(bookId));
                    }

                    @Override
                    public void onDismissClick() {

                    }

                    @Override
                    public void onDismissed() {

                    }
                });
        dialog.show(getParentFragmentManager(), null);
    }

    @Override
    public void hideLoading() {
        // Also stops the pull-to-refresh spinner, so a single call ends either kind of load.
        progressBar.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMyBookings(List<BookedSpaceItem> list) {
        // The views stay null until onViewCreated, so a result that arrives earlier is dropped.
        if (bookedSpaceList == null || noBookingLayout == null) return;

        noBookingLayout.setVisibility(View.GONE);
        // A new adapter on each call replaces the previous list and its listener entirely.
        BookedSpaceAdapter adapter = new BookedSpaceAdapter(list);

        bookedSpaceList.setAdapter(adapter);
        adapter.setListener(new BookedSpaceAdapter.BookedSpaceListener() {
            @Override
            public void onUnlock(String bookId) {
                presenter.unlockSpace(bookId);
            }

            @Override
            public void onCancel(final String bookId, String spaceName, String dateTime, boolean canBeCancelled, int minutesBeforeCancellable) {
                presenter.confirmCancellation(getContext(), bookId, spaceName, dateTime, canBeCancelled, minutesBeforeCancellable);
            }

            @Override
            public void onDetails(@NonNull BookedSpaceItem item) {

                final Bundle bundle = new Bundle();
                // Space id and name go into the analytics bundle; the id is also passed to
                // trackEventWithBundle on its own.
                bundle.putString(EventParameter.SPACE_ID.getKey(), item.spaceId);
                bundle.putString(EventParameter.SPACE_NAME.getKey(), item.title);

                AnalyticsTracker.trackEventWithBundle(getContext(), EventName.SPACE_DETAILS_VIEWED.getKey(),
                        EventCategory.SPACES.getKey(), item.spaceId, bundle);

                // Opens the detail screen for the tapped booking on the host activity.
                BookedSpaceFragment.newInstance(item).display(requireActivity());
            }
        });

        bookedSpaceList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoBookings() {
        // Uses the same guard as showMyBookings; before the views exist, the empty state is not
        // shown.
        if (bookedSpaceList == null || noBookingLayout == null) return;
        noBookingLayout.setVisibility(View.VISIBLE);
        bookedSpaceList.setVisibility(View.GONE);
    }

    @Override
    public void showNotCancellableMsg(String minutes) {
        // The minutes value arrives already as a string and is formatted into the not-cancellable
        // message.
        ViewUtils.showAlert(requireContext(), getStringFromResourceWrapper(R.string.space_not_cancellable_msg, minutes), null);
    }
    // endregion
}
