package app.format

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dalteza.fusionapplication.feature.events.main.EventMainFragment
import com.dalteza.fusionapplication.feature.events.utils.EventTab

/**
 * How bookings read in the event screens: the session line, the location, the time range and the
 * status label's colours; and the way back from a booking screen to a tab of the events hub.
 */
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

    /**
     * Leaves [fragment] for the events hub below it (every screen above the hub is popped) and
     * shows [tab] there. Without a hub on the back stack, only [fragment] is closed.
     */
    @JvmStatic
    fun navigateToEventTab(tab: EventTab, activity: FragmentActivity, fragment: Fragment) {
        val manager = activity.supportFragmentManager
        val hubTag = EventMainFragment::class.java.simpleName
        val hub = manager.findFragmentByTag(hubTag) as? EventMainFragment
        if (hub == null || manager.isStateSaved) {
            if (!manager.isStateSaved) manager.popBackStack()
            return
        }
        if (!manager.popBackStackImmediate(hubTag, 0)) manager.popBackStackImmediate()
        when (tab) {
            EventTab.ALL_EVENTS -> hub.showAllEventsTab()
            EventTab.MY_EVENTS -> hub.showMyEventsTab()
        }
    }

    private val PAID = Color.parseColor("#2E7D32")
    private val PENDING = Color.parseColor("#EF6C00")
    private val SOLD_OUT = Color.parseColor("#C62828")
    private val NEUTRAL = Color.parseColor("#757575")
}
