/*
 * Shows one booking as a list row. The constructor takes the booking's fields and two click
 * callbacks, and bind fills an ItemBookingBinding from them. Bind fills the header, the status
 * line, the booking id and three icon sections for date, location and price. BookingFormatter
 * supplies the location subtitle, the time range and the price label colours. The cancel and
 * view-details buttons each pass their own subset of the fields to their callback. The item holds
 * no state beyond its constructor values, so repeated bind calls set the same values.
 */
package app.booking

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.isVisible
import adapter.BaseAdapterItem
import app.binding.ItemBookingBinding
import app.callback.QuadConsumer
import app.callback.SixArgConsumer
import app.common.CallbackResult
import app.common.LabelColorPair
import app.format.BookingFormatter
import app.text.formatWeekdayMonthDate
import app.text.isNotBlankText
import com.matter.uncommons.R

class BookingListItem(
    val id: String?,
    val location: String?,
    description: String?,
    val eventId: String?,
    val eventName: String?,
    val imageUrl: String?,
    val content: String?,
    thumbnailUrl: String?,
    val locationAvailable: Boolean,
    val imageCaption: String?,
    private val tags: List<String>?,
    val priceText: String?,
    val showActions: Boolean?,
    val eventDate: String?,
    dateLabel: String?,
    val bookedDateTime: String?,
    val timeText: String?,
    val title: String?,
    val cancelled: Boolean?,
    priceLabel: String?,
    isFree: Boolean?,
    statusCode: String?,
    val timeFormat: String?,
    val status: String?,
    val statusDisplayName: String?,
    val timeRange: String?,
    val onCancelClick: QuadConsumer<String?, String?, String?, String?, CallbackResult>,
    val onViewDetailsClick: SixArgConsumer<String?, String?, String?, Boolean?, String?, String?, CallbackResult>,
) : BaseAdapterItem<ItemBookingBinding>() {
    override val layoutRes: Int = R.layout.item_event_mybooking

    // Items without a booking id are grouped under a shared key.
    override val itemId = if (id == null) {
        "mybookings"
    } else {
        // A non-null id is used as it stands, so two bookings with the same id also get the same
        // item id.
        id
    }

    /**
     * Wraps a view that is already inflated; bind reaches every widget it changes through this
     * binding.
     */
    override fun createViewBinding(view: View) = ItemBookingBinding.bind(view)

    @Suppress("UNUSED_PARAMETER")
    override fun bind(viewBinding: ItemBookingBinding, position: Int) {
        // Strings and colours are resolved from the row view's own context and resources.
        val context = viewBinding.root.context
        val primarySubTextColor = context.getColor(R.color.event_info_icon)
        val loc = viewBinding.root.resources
        // The header subtitle is derived from location, content and locationAvailable together,
        // not from location alone.
        val formattedLocation = BookingFormatter.formatLocation(location, content, locationAvailable)
        viewBinding.imageHeaderView.setHeaderImageUrl(imageUrl = imageUrl, subtitle = formattedLocation, title = imageCaption)
        // statusLabelAndColor is called once for the text and once for the colour, with the same
        // cancelled value both times, so the label and its colour always agree.
        viewBinding.statusText.text = statusLabelAndColor(context, cancelled).first
        viewBinding.statusText.setTextColor(statusLabelAndColor(context, cancelled).second)
        viewBinding.statusInfo.text = loc.getString(
            R.string.event_booked_date_time, bookedDateTime
        )
        // The text is always set, but the line shows only when bookedDateTime is not blank, so a
        // null or blank time stays hidden.
        viewBinding.statusInfo.isVisible = bookedDateTime.isNotBlankText()
        // A null id is passed to the format string as an empty string.
        viewBinding.bookingIdText.text = loc.getString(R.string.my_booking_id, id ?: "")
        with(viewBinding.dateSection) {
            icon.setImageResource(R.drawable.ic_calendar)
            icon.setColorFilter(primarySubTextColor)
            titleText.text = title
            // A null timeText is passed to the formatter as an empty string, while timeFormat and
            // timeRange stay nullable.
            subtitleText.text = BookingFormatter.formatTimeRange(timeText ?: "", timeFormat, timeRange)
            // Only the price section shows a status label; the date and location sections hide
            // theirs.
            statusLabel.isVisible = false
        }

        with(viewBinding.locationSection) {
            icon.setImageResource(R.drawable.ic_location)
            icon.setColorFilter(primarySubTextColor)
            // When the location is not available, the fixed event_location string replaces the
            // name, but content still fills the subtitle.
            titleText.text =
                if (locationAvailable) location else loc.getString(R.string.event_location)
            subtitleText.text = content
            statusLabel.isVisible = false
        }

        with(viewBinding.priceSection) {
            icon.setImageResource(R.drawable.ic_credit_card)
            icon.setColorFilter(primarySubTextColor)

            titleText.text = priceText
            subtitleText.isVisible = false

            statusLabel.text = statusDisplayName
            // getLabelColors is called twice with the same arguments: the first value of its pair
            // tints the label background and the second colours the label text.
            statusLabel.setBackgroundTintList(
                ColorStateList.valueOf(
                    BookingFormatter.getLabelColors(
                        viewBinding.root.context,
                        status,
                        false,
                        null
                    ).first
                )
            )
            statusLabel.setTextColor(
                BookingFormatter.getLabelColors(
                    viewBinding.root.context,
                    status,
                    false,
                    null
                ).second
            )
            // The label's text and colours are set even when status is blank; the label is only
            // hidden in that case.
            statusLabel.isVisible = status.isNotBlankText()
        }

        viewBinding.cancelButton.apply {
            // A null showActions still shows the cancel button; only an explicit false hides it.
            isVisible = showActions ?: true
            setOnClickListener {
                onCancelClicked(it)
            }
        }
        viewBinding.viewDetailsButton.setOnClickListener {
            onViewDetailsClicked(it)
        }
    }

    /**
     * Only true counts as cancelled, so a null or false flag yields the confirmed label and
     * colour.
     */
    private fun statusLabelAndColor(context: Context, isCancelled: Boolean?): LabelColorPair<String, Int> {
        val label = if (isCancelled == true) {
            context.resources.getString(R.string.cancelled)
        } else {
            context.resources.getString(R.string.common_booking_confirmed)
        }
        val color = if (isCancelled == true) {
            context.getColor(R.color.event_cancelled)
        } else {
            context.getColor(R.color.event_confirmed)
        }

        return LabelColorPair(label, color)
    }

    private fun onCancelClicked(view: View) {
        // Passes the image URL, event id, event name and the event date formatted by
        // formatWeekdayMonthDate, in that order.
        onCancelClick.accept(imageUrl, eventId, eventName, formatWeekdayMonthDate(eventDate))
    }

    private fun onViewDetailsClicked(view: View) {
        // Passes the event id first and the booking id second; the callback must read the two ids
        // in this order.
        onViewDetailsClick.accept(eventId, id, eventName, cancelled, status, statusDisplayName)
    }
}
