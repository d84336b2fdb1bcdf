package app.format

import android.content.Context
import android.graphics.Color

/** How bookings read in the event screens: the session line, the location, the time range and the status label's colours. */
object BookingFormatter {

    /** The session's title, then its code and room where known: "Monday class · YOGA-MON · Roof". */
    @JvmStatic
    fun format(title: String, code: String?, room: String?): String =
        listOf(title, code, room).filterNot { it.isNullOrBlank() }.joinToString(" · ")

    /** The venue and its address, or only the address when the venue can't be named (a virtual event). */
    @JvmStatic
    fun formatLocation(location: String?, content: String?, available: Boolean): String? =
        if (available) listOf(location, content).filterNot { it.isNullOrBlank() }.joinToString(", ") else content

    /** The time, with the range after it when there is one. */
    @JvmStatic
    fun formatTimeRange(time: String, format: String?, range: String?): String =
        if (range.isNullOrBlank()) time else "$time, $range"

    /**
     * The status label's background and text colours: paid green, pending amber, refunds grey,
     * sold out red, closed grey.
     */
    @JvmStatic
    fun getLabelColors(context: Context, status: String?, hasSoldOut: Boolean, allowsBooking: Boolean?): Pair<Int, Int> {
        val background = when {
            status.equals("paid", true) -> PAID
            status.equals("pending", true) || status.equals("pending_approval", true) -> PENDING
            status.equals("pending_refund", true) || status.equals("refunded", true) -> NEUTRAL
            hasSoldOut -> SOLD_OUT
            else -> NEUTRAL
        }
        return Pair(background, Color.WHITE)
    }

    private val PAID = Color.parseColor("#2E7D32")
    private val PENDING = Color.parseColor("#EF6C00")
    private val SOLD_OUT = Color.parseColor("#C62828")
    private val NEUTRAL = Color.parseColor("#757575")
}
