/*
 * Shows a cancellation confirmation for an event session. It fills the detail text from an event
 * name and a session time passed as arguments, and its buttons navigate to the My Events or All
 * Events tab.
 */
package com.dalteza.fusionapplication.feature.events.bookings

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.feature.events.utils.EventTab
import com.matter.uncommons.R
import app.format.BookingFormatter
import app.binding.FragmentEventCancelBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class EventCancelFragment : CbreFragment(R.layout.fragment_event_cancel) {

    private val binding by viewBinding(FragmentEventCancelBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.event_booking))
        // Both values come from the keys that newInstance writes, and they fill the cancel detail
        // text's placeholders in that order.
        val eventName = (arguments?.getString("eventName"))
        val sessionTime = arguments?.getString("sessionTime")
        binding.detailText.text = getStringFromResourceWrapper(R.string.event_cancel_detail_text, eventName, sessionTime)
        binding.myEventsButton.setOnClickListener {
            BookingFormatter.navigateToEventTab(EventTab.MY_EVENTS, requireActivity(), this)
        }
        binding.allEventsButton.setOnClickListener {
            BookingFormatter.navigateToEventTab(EventTab.ALL_EVENTS, requireActivity(), this)
        }
    }

    companion object {
        /**
         * Both arguments are non-null strings here, unlike the nullable reads in onViewCreated.
         */
        fun newInstance(eventName: String, sessionTime: String) =
            EventCancelFragment().apply {
                arguments = bundleOf("eventName" to eventName, "sessionTime" to sessionTime)
            }
    }
}
