/*
 * A list row that shows the booking state of an event session. The row shows a coloured status
 * label for cancelled, cancelling or booked sessions, a booked date line when the formatted start
 * time is not blank, and a booking id. Label text and colour come from resources chosen by the
 * status. The start time is formatted with building data that is read from app storage through the
 * view's context.
 */
package app.events.items

import android.content.Context
import android.view.View
import app.binding.EventBookingInfoBinding
import mapper.EventItemMapper
import app.text.isNotBlankText
import adapter.BaseAdapterItem
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.feature.events.details.EventSessionStatus
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R

data class EventBookingInfoItem(
    private val currentSession: EventSession?,
    private val eventStatus: EventSessionStatus,
    private val cancelledBookingId: String?,
) : BaseAdapterItem<EventBookingInfoBinding>() {

    override val layoutRes: Int = R.layout.view_event_booking_info

    /**
     * Falls back to a fixed id when there is no session, so all rows without a session share one
     * id.
     */
    override val itemId: String = currentSession?.id ?: "bookingConfirmationStatus"

    override fun createViewBinding(view: View) =
        EventBookingInfoBinding.bind(view)

    override fun bind(viewBinding: EventBookingInfoBinding, position: Int) {
        // Binding stops here if the root view has no context.
        val theContext = viewBinding.root.context ?: return

        viewBinding.statusLabel.text = statusLabelFor(theContext).first
        // statusLabelFor is called a second time to get the colour half of the pair. For the same
        // status it gives the same result.
        viewBinding.statusLabel.setTextColor(statusLabelFor(theContext).second)

        val buildingData = ViewUtils.storage(theContext).buildingData

        val date = EventItemMapper.formatStartTime(currentSession?.startTime, buildingData)
        // The date line is hidden when the formatted start time is blank. Its text is still set
        // below in that case.
        viewBinding.statusInfo.visibility = if (date.isNotBlankText()) View.VISIBLE else View.GONE
        viewBinding.statusInfo.text =
            theContext.resources.getString(
                R.string.event_booked_date_time,
                date
            )
        // Prefers the session id, then the cancelled booking id, then an empty string. For
        // example, with a null session and cancelledBookingId "B1", the id shown is B1.
        viewBinding.bookingId.text =
            theContext.resources.getString(
                R.string.my_booking_id,
                currentSession?.id ?: cancelledBookingId ?: ""
            )
    }

    /**
     * Any status other than cancelled, cancelling or booked gives an empty label with the colour
     * value -1.
     */
    private fun statusLabelFor(context: Context): Pair<String, Int> =
        when (eventStatus) {
            EventSessionStatus.CANCELLED,
            EventSessionStatus.CANCELLING,
            -> Pair(context.resources.getString(R.string.cancelled),
                context.getColor(R.color.event_cancelled))

            EventSessionStatus.BOOKED -> Pair(
                context.resources.getString(R.string.common_booking_confirmed),
                context.getColor(R.color.event_confirmed)
            )

            else -> Pair("", -1)
        }

    override fun toString(): String =
        "EventBookingInfoAdapterItem(currentSession=$currentSession, eventStatus=$eventStatus, cancelledBookingId=$cancelledBookingId)"
}
