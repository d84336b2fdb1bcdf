/*
 * Shows the single booking-open notice as a list row. Its itemId is fixed, so the list matches any
 * two such items as the same row and rebinds it.
 */
package items

import adapter.BaseAdapterItem
import android.view.View
import com.matter.uncommons.R

/** The notice of when a session's bookings open. */
data class EventBookingOpenItem(
    private val text: String,
) : BaseAdapterItem<RowEventBookingOpenBinding>() {

    override val layoutRes: Int = R.layout.row_event_booking_open

    override val itemId: String? get() = "booking_open"

    override fun createViewBinding(view: View) = RowEventBookingOpenBinding.bind(view)

    override fun bind(viewBinding: RowEventBookingOpenBinding, position: Int) {
        viewBinding.bookingOpenText.text = text
    }
}
