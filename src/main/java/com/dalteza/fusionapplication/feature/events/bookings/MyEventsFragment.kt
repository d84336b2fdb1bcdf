/*
 * Shows the user's event bookings as a list and handles cancelling them, acting as the view for
 * MyEventsPresenter. onCreate builds the interactor and presenter and links them both ways. The
 * presenter's view is attached in onViewCreated and onResume and cleared in onDestroyView, so
 * results that arrive after the views are gone reach nothing. A cancel request goes from a
 * confirmation dialog to the presenter, and back here as either a detail screen or a reload. The
 * result is then posted to an activity-scoped CancellationObservable.
 */
package com.dalteza.fusionapplication.feature.events.bookings

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import app.booking.BookingListItem
import app.text.boldString
import app.text.concatSpannable
import app.text.setItems
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.SpaceItemDecoration
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse
import com.dalteza.fusionapplication.data.repository.EventsRepository
import app.binding.FragmentEventsMybookingsListBinding
import com.dalteza.fusionapplication.feature.events.details.EventDetailsFragment
import com.dalteza.fusionapplication.feature.events.utils.CancellationObservable
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R

class MyEventsFragment : CbreFragment(R.layout.fragment_events_mybookings_list), MyEventsPresenter.MyEventsView {

    /**
     * The binding reads this fragment's view, so it is only usable between onViewCreated and
     * onDestroyView.
     */
    private val binding by viewBinding(FragmentEventsMybookingsListBinding::bind)
    /**
     * Created on first access, which is the interactor construction in onCreate.
     */
    private val eventsRepository by lazy { EventsRepository() }
    private lateinit var interactor: MyEventsInteractor
    private lateinit var presenter: MyEventsPresenter
    private lateinit var cancellationObservable: CancellationObservable
    private var myEventsAdapterItem: List<BookingListItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: the presenter needs the interactor, and setPresenter must run before
        // loadBookings. Otherwise the interactor's lateinit listeners are still unset when a
        // response arrives.
        interactor = MyEventsInteractor(eventsRepository)
        presenter = MyEventsPresenter(interactor, cbreConfig.buildingData)
        interactor.setPresenter(presenter)
        // The ViewModel is scoped to the activity, so other fragments in the same activity get the
        // same instance. The field is only set when an activity is attached, and
        // notifyCancellationCompleted reads it.
        activity?.let {
            cancellationObservable = ViewModelProviders.of(it).get(CancellationObservable::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-attaches the view after onDestroyView has cleared it, for example when returning from
        // the detail screen.
        presenter.view = this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is null, every presenter call to the view becomes a no-op through its safe
        // calls.
        presenter.view = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.view = this
        binding.eventMyBookingsListRv.addItemDecoration(SpaceItemDecoration())
        ViewUtils.checkNetworkAccess(context) {
            presenter.loadBookings()
        }
    }

    override fun showLoading() {
        binding.myEventProgressBar.appProgressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.myEventProgressBar.appProgressBar.visibility = View.GONE
    }

    override fun showErrorToast(errorMessage: String?) {
        ViewUtils.showErrorToast(context, errorMessage)
    }

    override
    fun presentMyBookingsList(myEvents: List<BookingListItem>) {
        // An empty list, or no view, shows the empty state and hides the list. For example, zero
        // bookings gives emptyBookingView VISIBLE and the RecyclerView GONE.
        if (view != null && myEvents.isNotEmpty()) {
            myEventsAdapterItem = myEvents
            binding.eventMyBookingsListRv.setItems(myEvents)
            binding.emptyBookingView.visibility = View.GONE
        } else {
            binding.eventMyBookingsListRv.visibility = View.GONE
            binding.emptyBookingView.visibility = View.VISIBLE
        }
    }

    override fun presentMyBookingDetail(
        eventId: String?,
        bookingId: String?,
        sessionId: String?,
        isCancelled: Boolean?
    ) {
        // Nothing opens without an eventId. The final true is passed to newBookingInstance along
        // with the booking fields.
        eventId?.let { EventDetailsFragment.newBookingInstance(it, bookingId, sessionId, isCancelled, true).display(activity) }
    }

    override fun displayEventCancelDetailScreen(cancelImage: String?, formatedDate: String?) {
        // Both values are required. With either one null, no screen is shown.
        if (cancelImage != null && formatedDate != null) {
            activity?.let { EventCancelFragment.newInstance(cancelImage, formatedDate).display(it) }
        }
    }

    override fun showCancellationDialog(eventTitle: String?, bookingId: String?, productCode: String?, sessionTime: String?) {
        with(CbreModalDialog) {
            // The subtitle stays empty unless both the title and the session time are non-empty.
            // For example, the title "Yoga" with the time "10:00" gives the subtitle string
            // followed by the formatted title-and-time body in bold.
            var eventNameTitleAndTime = SpannableString("")

            if (eventTitle?.isNotEmpty() == true) {
                if (sessionTime?.isNotEmpty() == true) {
                    val alertSubTitle = SpannableString(getStringFromResourceWrapper(R.string.event_cancel_alert_subtitle))

                    val alertBody = getStringFromResourceWrapper(R.string.event_title_plus_time,
                        eventTitle, sessionTime)

                    eventNameTitleAndTime = eventNameTitleAndTime.concatSpannable(alertSubTitle.concatSpannable(alertBody.boldString()))
                }

            }
            val dialog = newInstance(
                title = getStringFromResourceWrapper(R.string.event_cancel_alert_title),
                subtitle = eventNameTitleAndTime,
                image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_event_cancel_alert),
                ctaText = getStringFromResourceWrapper(R.string.cancel_booking),
                dismissText = getStringFromResourceWrapper(R.string.event_cancel_alert_keep),
                listener = object : CbreModalDialog.ModalListener {
                    // Confirming passes the three values positionally into
                    // presenter.cancelBooking, which shows loading and starts the request.
                    override fun onCtaClick() {
                        ViewUtils.checkNetworkAccess(context) {
                            presenter.cancelBooking(bookingId, productCode, sessionTime)
                        }
                    }
                })
            // The dialog is shown on the parent fragment manager, so it belongs to the host rather
            // than to this fragment.
            dialog.show(parentFragmentManager, dialog.tag)
        }
    }

    override fun notifyCancellationCompleted(response: EventCancellationResponse?) {
        // This publishes the result to every observer sharing the activity-scoped
        // CancellationObservable.
        cancellationObservable.notifyCancellation(response)
    }

    companion object {
        fun newInstance() = MyEventsFragment()
    }
}
