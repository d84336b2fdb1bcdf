/*
 * Shows one event's details and drives a footer button that either books a session or cancels a
 * booking, acting as the view for EventDetailsPresenter. onCreate builds the repositories,
 * interactor and presenter once per instance and makes the presenter the interactor's callback, so
 * repository results go to the presenter and then back here through the view methods. The
 * presenter gets this fragment as its view in onViewCreated and onResume, and null in onPause. The
 * arguments from the two factory methods feed bookSession. updateFooterButton sets the button's
 * tag, and that tag later chooses the branch in handleFooterButtonClicking.
 */
package com.dalteza.fusionapplication.feature.events.details

import adapter.BaseAdapterItem
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import com.dalteza.fusionapplication.data.repository.EventsRepository
import com.dalteza.fusionapplication.databinding.FragmentEventDetailsBinding
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.events.ModelEventList
import com.dalteza.fusionapplication.feature.events.bookings.EventCancelFragment
import com.dalteza.fusionapplication.feature.events.checkout.EventcheckoutFragment
import com.dalteza.fusionapplication.feature.events.registration.EventRegistrationFragment
import com.dalteza.fusionapplication.utility.AppSettingsLauncher
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.text.ActivityUtils
import app.text.RecyclerViewUtils
import app.text.boldString
import app.text.concatSpannable

class EventDetailsFragment : CbreFragment(R.layout.fragment_event_details), EventDetailsPresenter.EventDetailsView {

    private val binding: FragmentEventDetailsBinding by viewBinding(FragmentEventDetailsBinding::bind)

    private var presenter: EventDetailsPresenter? = null
    /**
     * Index of the session chosen at the last footer click, or -1 before any click.
     * presentCheckoutScreen and the booking payload read it later.
     */
    private var sessionPosition = -1
    private var eventLocation: String = ""
    /**
     * The event from the last presentEventList call. Its captureFields choose the booking path,
     * and its sessions give the payload's session time and id.
     */
    private var currentEvent: EventDetails? = null

    companion object {
        /**
         * Only the event id is stored. onViewCreated then reads null booking and session ids, and
         * getBoolean turns the missing flags into false. For example, newInstance("42") gives
         * bookingId null, isCancelled false and fromMyBookings false.
         */
        fun newInstance(eventId: String?): EventDetailsFragment {
            return EventDetailsFragment().apply {
                arguments = bundleOf("EventId" to eventId)
            }
        }

        /**
         * Bundle.getBoolean falls back to false when the stored value is null, so a null
         * isCancelled reaches bookSession as false.
         */
        fun newBookingInstance(
            eventId: String?,
            bookingId: String?,
            sessionId: String?,
            isCancelled: Boolean?,
            fromMyBookings: Boolean
        ): EventDetailsFragment {
            return EventDetailsFragment().apply {
                arguments = bundleOf(
                    "EventId" to eventId,
                    "BookingId" to bookingId,
                    "SessionId" to (sessionId),
                    "IsCancelled" to isCancelled,
                    "FromMyBookings" to fromMyBookings
                )
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val eventsRepo = EventsRepository()
        val adhocOrderRepository = AdHocOrderRepository()
        val interactor = EventDetailsInteractor(
            eventsRepository = eventsRepo,
            adhocOrderRepository = adhocOrderRepository
        )
        val eventDetailsPresenter =
            EventDetailsPresenter(
                interactor,
                resourceWrapper,
                AppContextHolder.getInstance(),
                cbreConfig.theme,
                cbreConfig.buildingData
            )
        // Without this, repository results from the interactor would have no receiver and would be
        // dropped.
        interactor.setView(eventDetailsPresenter)
        presenter = eventDetailsPresenter
    }

    override fun onPause() {
        super.onPause()
        // Clearing the view means the presenter holds no reference to this fragment while it is
        // paused. onResume hands the fragment back.
        presenter?.setView(null)
    }

    override fun onResume() {
        super.onResume()
        presenter?.setView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching here as well as in onResume makes sure the view is already set when
        // bookSession is called below, because onViewCreated runs before onResume.
        presenter?.setView(this)
        with(binding) {
            cbreToolbarView.setTitle(getStringFromResourceWrapper(R.string.event_details_title))

            val eventId = arguments?.getString("EventId")
            val bookingId = arguments?.getString("BookingId")
            val sessionId = arguments?.getString("SessionId")
            // This is null only when there are no arguments at all. A missing key reads as false.
            val isCancelled = arguments?.getBoolean("IsCancelled")
            val fromMyBookings = arguments?.getBoolean("FromMyBookings") ?: false

            // A missing or empty event id shows the error toast and starts no load.
            if (eventId.isNullOrEmpty()) {
                showErrorMsg()
            } else {
                ViewUtils.runWithContext(context) {
                    presenter?.bookSession(eventId, bookingId, sessionId, isCancelled, fromMyBookings)
                }
            }

            // The click only reaches the presenter. The presenter answers with
            // handleFooterButtonClicking and the selected session's details.
            eventFooterButton.setOnClickListener { presenter?.onFooterButtonClicked() }
            val mainActivity = activity as? MainActivity
            // The bottom navigation is hidden while details are shown. Nothing happens if the host
            // activity is not MainActivity.
            mainActivity?.setBottomNavigationVisibility(View.GONE)
        }
    }

    /**
     * The position is stored before branching so that presentCheckoutScreen later uses the same
     * session. A button without a tag reads as "null", which matches neither branch, so the click
     * does nothing.
     */
    override fun handleFooterButtonClicking(sessionPosition: Int, event: ArrayList<ModelEventList>?, sessionStartTime: String?, sessionTitle: String?) {
        this.sessionPosition = sessionPosition
        with(binding) {
            when (eventFooterButton.tag.toString()) {
                "book" -> {
                    // Only the list's nullness is checked here. Its contents are not used in this
                    // method.
                    if (event != null) {
                        // Without capture fields the booking is submitted directly, otherwise registration is shown first
                        if (currentEvent?.captureFields.isNullOrEmpty()) {
                            ViewUtils.runWithContext(context) {
                                // The payload is built from the session at sessionPosition of
                                // currentEvent.
                                presenter?.submitAdHocOrder(getPayloadDataForBooking(sessionPosition))
                            }
                        } else {
                            // When the event has capture fields, the registration screen takes the
                            // same session index and event instead of a direct order.
                            EventRegistrationFragment.newInstance(sessionPosition, currentEvent).display(requireActivity())
                        }
                    }
                }

                "cancel" -> {
                    // The message stays empty unless both title and start time are present. In
                    // that case it is the subtitle followed by the bolded title-and-time string.
                    var eventCancellationMsg: SpannableString = SpannableString("")
                    if (!sessionTitle.isNullOrEmpty() && !sessionStartTime.isNullOrEmpty()) {
                        eventCancellationMsg = eventCancellationMsg.concatSpannable(
                            SpannableString(getStringFromResourceWrapper(R.string.event_cancel_alert_subtitle))
                                .concatSpannable(
                                    getStringFromResourceWrapper(R.string.event_title_plus_time, sessionTitle, sessionStartTime).boldString()
                                )
                        )
                    }

                    // If the fragment is detached and context is null, no dialog is shown.
                    context?.let {
                        val cbreModalDialog = CbreModalDialog.newInstance(
                            getStringFromResourceWrapper(R.string.event_cancel_alert_title),
                            eventCancellationMsg,
                            ContextCompat.getDrawable(it, R.drawable.ic_event_cancel_alert),
                            getStringFromResourceWrapper(R.string.cancel_booking), getStringFromResourceWrapper(
                                R.string.event_cancel_alert_keep
                            ),
                            false,
                            object : CbreModalDialog.ModalListener {
                                // Only the call-to-action is overridden here. Confirming asks the
                                // presenter to loadEvent.
                                override fun onCtaClick() {
                                    ViewUtils.runWithContext(context) { presenter?.loadEvent() }
                                }
                            }
                        )
                        cbreModalDialog.show(parentFragmentManager, cbreModalDialog.getTag())
                    }
                }
            }
        }
    }

    /**
     * Every branch changes the button through postDelayed with 200 ms, so changes apply after that
     * delay on the button's message queue and not at once.
     */
    override fun updateFooterButton(cost: String, isAdhocEnabled: Boolean, sessionStatus: EventSessionStatus, currentSession: EventSession?) {
        with(binding) {
            when (sessionStatus) {
                // A cancelled or cancelling session hides the button.
                EventSessionStatus.CANCELLED, EventSessionStatus.CANCELLING -> {
                    eventFooterButton.postDelayed({ eventFooterButton.setVisibility(View.GONE) }, 200)
                }
                EventSessionStatus.BOOKED -> {
                    // The button shows only when isCancellable is not false (null counts as
                    // cancellable) and bookingStatus is "1". For example, isCancellable null with
                    // status "1" makes it visible, while isCancellable false hides it. Text, style
                    // and the "cancel" tag are set either way.
                    eventFooterButton.postDelayed({
                        eventFooterButton.setVisibility(
                            if ((currentSession?.isCancellable != false) && currentSession?.bookingStatus == "1") {
                                View.VISIBLE
                            } else View.GONE
                        )
                        eventFooterButton.text = getStringFromResourceWrapper(R.string.cancel_booking)
                        eventFooterButton.buttonView.applyStyle(ButtonStyle.DESTRUCTIVE)
                        eventFooterButton.setTag("cancel")
                    }, 200)
                }
                // Sold-out sessions hide the button whatever the other arguments are.
                EventSessionStatus.SOLD_OUT -> {
                    eventFooterButton.postDelayed({ eventFooterButton.setVisibility(View.GONE) }, 200)
                }
                else -> {
                    // Booking is offered only when ad-hoc ordering is enabled, cost is non-empty
                    // and isAvailable is exactly true. A null session or a null isAvailable hides
                    // the button.
                    if (isAdhocEnabled && cost.isNotEmpty() && currentSession?.isAvailable == true) {
                        eventFooterButton.postDelayed({
                            eventFooterButton.setVisibility(View.VISIBLE)
                            eventFooterButton.text = getStringFromResourceWrapper(R.string.book_now)
                            eventFooterButton.buttonView.applyStyle(ButtonStyle.FILLED)
                            eventFooterButton.setTag("book")
                        }, 200)
                    } else {
                        eventFooterButton.postDelayed({ eventFooterButton.setVisibility(View.GONE) }, 200)
                    }
                }
            }
        }
    }

    /**
     * Each call replaces the list contents and currentEvent. A null location is stored as an empty
     * string.
     */
    override fun presentEventList(items: List<BaseAdapterItem<*>>, eventDetails: EventDetails?, location: String?, startEndTime: String?) {
        RecyclerViewUtils.setItems(binding.eventRecyclerView, items)
        currentEvent = eventDetails
        eventLocation = location ?: ""
    }

    override fun showErrorMsg() {
        showShortToast(getStringFromResourceWrapper(R.string.event_api_error))
    }

    /**
     * This uses sessionPosition from the most recent footer click.
     */
    override fun presentCheckoutScreen(adHocOrderCostItem: AdHocOrderCostItem, payLoadData: Map<String, Any?>) {
        EventcheckoutFragment.newInstance(sessionPosition, currentEvent, adHocOrderCostItem, payLoadData)
            .display(requireActivity())
    }

    override fun presentMeetingLinkTapped(meetingLink: String?) {
        // A null link returns before any intent is created.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(meetingLink ?: return))
        ActivityUtils.startActivity(intent, requireContext())
    }

    override fun displayEventCancelDetailScreen(bookingId: String?, sessionId: String?) {
        // The cancel screen opens only when both ids are non-null. Otherwise nothing happens.
        if (bookingId != null && sessionId != null) {
            EventCancelFragment.newInstance(bookingId, sessionId).display(requireActivity())
        }
    }

    override fun addBookingToCalendar(eventTitle: String?, eventLocation: String?, eventDescription: String?, startTimeMillis: Long, endTimeMillis: Long) {
        AppSettingsLauncher.addEventToCalendar(
            context,
            eventTitle,
            eventDescription,
            eventLocation,
            startTimeMillis,
            endTimeMillis
        )
    }

    /**
     * Customer fields come from the user profile and the building's tenant, and session fields
     * come from currentEvent at the given index. capture_fields is sent empty because this path is
     * taken only when the event has no capture fields.
     */
    private fun getPayloadDataForBooking(sessionPosition: Int): Map<String, Any?> {
        return mapOf(
            "customer_name" to cbreConfig.userModel.name,
            "customer_email" to cbreConfig.userModel.emailAddress,
            "customer_company" to cbreConfig.buildingData.tenant,
            "customer_mobile" to cbreConfig.userModel.mobileNumber,
            "session_time" to currentEvent?.sessions?.get(sessionPosition)?.sessionTime,
            "sessionid" to currentEvent?.sessions?.get(sessionPosition)?.sessionId,
            "eventid" to currentEvent?.eventId,
            "capture_fields" to arrayListOf<Any>()
        )
    }
}
