/*
 * Shows a booking confirmation built from the arguments that newInstance packs, with the invoice
 * or booking id, buttons back to the event tabs and an add-to-calendar action. While the fragment
 * is started, it registers itself with MainActivity as the activity event listener, and event code
 * 1 routes back to All Events. The registration is cleared in onStop and before every tab
 * navigation. The calendar action parses the session's start and end times and converts them with
 * the session time zone. It then passes them, with the event's title, description and location, to
 * AppSettingsLauncher.
 */
package com.dalteza.fusionapplication.feature.events.bookings

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.text.parseDate
import com.dalteza.fusionapplication.common.ActivityEventListener
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.feature.events.utils.EventTab
import com.dalteza.fusionapplication.utility.AppSettingsLauncher
import com.matter.uncommons.R
import app.format.BookingFormatter
import app.binding.FragmentEventBookingSuccessBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class EventBookingSuccessFragment : CbreFragment(R.layout.fragment_event_booking_success), ActivityEventListener {

    private val binding by viewBinding(FragmentEventBookingSuccessBinding::bind)
    private var bookingId: String? = null
    private var invoiceId: String? = null
    private var eventDetails: EventDetails? = null
    private var session: EventSession? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing ids become empty strings rather than null, so the text choice below depends only
        // on whether the invoice id is empty.
        bookingId = arguments?.getString("BookingId") ?: ""
        invoiceId = arguments?.getString("InvoiceId") ?: ""
        eventDetails = arguments?.getSerializable("EventDetail") as? EventDetails
        session = arguments?.getSerializable("SessionDetail") as? EventSession

        binding.cbreToolbarView.setTitle(getStringFromResourceWrapper(R.string.event_booking))
        binding.cbreToolbarView.setOnBackClickListener { goToEventTab(EventTab.ALL_EVENTS) }

        // A non-empty invoice id wins: with InvoiceId "INV1", the invoice string is shown even
        // when a booking id is also present.
        binding.bookingIdText.text = if(!invoiceId.isNullOrEmpty())
            getStringFromResourceWrapper(R.string.my_booking_invoice_id, invoiceId)
        else
            getStringFromResourceWrapper(R.string.my_booking_id, bookingId)

        binding.myEventsButton.setOnClickListener {
            goToEventTab(EventTab.MY_EVENTS)
        }

        binding.addToCalendarButton.setOnClickListener {
            val startDate = session?.startTime?.parseDate()
            val endDate = session?.endTime?.parseDate()

            // If either time is absent, or parseDate yields null, the tap does nothing.
            if (startDate != null && endDate != null) {
                val startEventTime = AppSettingsLauncher.convertTime(
                    startDate.time, session?.timeZone
                )

                val endEventTime = AppSettingsLauncher.convertTime(
                    endDate.time, session?.timeZone
                )

                AppSettingsLauncher.addEventToCalendar(
                    context,
                    eventDetails?.title,
                    eventDetails?.description,
                    eventDetails?.location,
                    startEventTime,
                    endEventTime
                )
            }
        }
    }

    /**
     * The listener is cleared first, so the activity stops routing events here while this fragment
     * is being navigated away from.
     */
    private fun goToEventTab(tab: EventTab) {
        (requireActivity() as MainActivity).setListener(null)
        BookingFormatter.navigateToEventTab(tab, requireActivity(), this)
    }

    override fun onEvent(event: Int) {
        if (event == 1) goToEventTab(EventTab.ALL_EVENTS)
    }

    override fun onStart() {
        super.onStart()
        (requireActivity() as MainActivity).setListener(this)
    }

    override fun onStop() {
        super.onStop()
        (requireActivity() as MainActivity).setListener(null)
    }

    companion object {
        /**
         * The keys must match those read in onViewCreated; details and session are read back with
         * getSerializable, so they travel in the bundle as Serializable values.
         */
        fun newInstance(bookingId: String?, invoiceId: String?, details: EventDetails?, session: EventSession?) =
            EventBookingSuccessFragment().apply {
                arguments = bundleOf(
                    "BookingId" to bookingId,
                    "InvoiceId" to invoiceId,
                    "EventDetail" to  details,
                    "SessionDetail" to  session
                )
            }
    }
}
