package viewmodel

import adapter.BaseAdapterItem
import android.view.View
import androidx.core.view.isVisible
import app.binding.EventCostBinding
import com.matter.uncommons.R

/**
 * One event of the events list: its image, title and place, the session it is dated by, its price
 * and whether the user has booked it. The sessions' booking state is kept so that a cancellation
 * made elsewhere can reset it in place.
 */
class EventViewModel(
    val eventId: String?,
    val title: String?,
    val location: String?,
    val imageUrl: String?,
    val description: String?,
    val costLabel: String?,
    val dateText: String?,
    val bookedText: String?,
    val sessions: List<Session>?,
    private val onClick: (String?) -> Unit,
) : BaseAdapterItem<EventCostBinding>() {

    /** A session's booking state: status "1" booked, "0" not. */
    class Session(val sessionId: String?, var isCancelled: Boolean, var status: String?)

    override val layoutRes: Int = R.layout.row_event

    override val itemId: String? get() = eventId

    override fun createViewBinding(view: View) = EventCostBinding.bind(view)

    override fun bind(viewBinding: EventCostBinding, position: Int) {
        viewBinding.imageHeaderView.setHeaderImageUrl(title, location, imageUrl)
        viewBinding.eventDescription.text = description
        viewBinding.eventDescription.isVisible = !description.isNullOrBlank()
        viewBinding.eventOrderingInfo.text = dateText
        viewBinding.eventOrderingInfo.isVisible = !dateText.isNullOrBlank()
        viewBinding.costLabel.text = costLabel
        // Shown only while one of the event's sessions stays booked.
        val booked = sessions?.any { it.status == "1" && !it.isCancelled } == true
        viewBinding.lastTransactionDateTimeTV.text = bookedText
        viewBinding.lastTransactionDateTimeTV.isVisible = booked && !bookedText.isNullOrBlank()
        viewBinding.card.setOnClickListener { onClick(eventId) }
    }
}
