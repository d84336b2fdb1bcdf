/*
 * Binds one event session card in an adapter list: the date as the title, a status label, and a
 * card fill, border and text colours chosen from isSelected and eventStatus. Each bind reads the
 * theme through ViewUtils.getComponent and sets the card width only when numberOfSessions is
 * exactly 2. It then writes the label text before choosing any colours. Taps report the position
 * given to bind through onSessionClicked.
 */
package app.events.items

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.ContextCompat
import adapter.BaseAdapterItem
import app.binding.EventSessionBinding
import app.text.boldString
import app.text.setTextOrGone
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.feature.events.details.EventSessionStatus
import com.dalteza.fusionapplication.feature.events.details.EventSessionStatus.BOOKED
import com.dalteza.fusionapplication.feature.events.details.EventSessionStatus.CANCELLED
import com.dalteza.fusionapplication.feature.events.details.EventSessionStatus.CANCELLING
import com.dalteza.fusionapplication.feature.events.details.EventSessionStatus.CLOSED
import com.dalteza.fusionapplication.feature.events.details.EventSessionStatus.SOLD_OUT
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R

data class EventSessionViewModel(
    val eventSession: EventSession?,
    val sessionDate: String?,
    val isSelected: Boolean,
    val numberOfSessions: Int,
    val eventStatus: EventSessionStatus,
    val onSessionClicked: (position: Int) -> Unit
): BaseAdapterItem<EventSessionBinding>() {

    /**
     * The id falls back to an empty string when sessionDate is null, so all sessions without a
     * date share one id.
     */
    override var itemId: String = sessionDate ?: ""

    override val layoutRes: Int = R.layout.item_event_session

    override fun bind(
        viewBinding: EventSessionBinding,
        position: Int
    ) {
        val context = viewBinding.root.context
        val resources = viewBinding.root.resources
        val theme = ViewUtils.getComponent(context).getThemeModel()

        // Only a count of exactly two resizes the card; for any other count the width from the
        // layout is left as it is.
        if (numberOfSessions == 2) {
            // The view's context must be an Activity for the cast below, or it throws
            // ClassCastException.
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            val spaceBetweenElements =
                context.resources.getDimension(R.dimen.list_space).toInt()

            // Three spacings are taken from the screen width and the rest is halved with integer
            // division, for example (1080 - 3 * 16) / 2 = 516 pixels.
            viewBinding.card.layoutParams.width = (width - (spaceBetweenElements * 3)) / 2
        }
        // The listener captures the position passed to this bind call, so it reports the slot the
        // row held when it was last bound.
        viewBinding.card.setOnClickListener {
            onSessionClicked(position)
        }

        setTextOrGone(viewBinding.title, sessionDate)

        // Set event status label
        when(eventStatus){
            // CANCELLING shows the same booked text as BOOKED, and SOLD_OUT and CLOSED get fixed
            // strings. Every other status, CANCELLED included, uses the session's own statusText.
            BOOKED, CANCELLING -> {
                viewBinding.statusLabel.text = resources.getString(R.string.session_booked).boldString()
            }
            SOLD_OUT -> {
                viewBinding.statusLabel.text = resources.getString(R.string.sold_out).boldString()
            }
            CLOSED -> {
                viewBinding.statusLabel.text = resources.getString(R.string.event_closed).boldString()
            }
            else -> {
                setTextOrGone(viewBinding.statusLabel, eventSession?.statusText())
            }
        }

        // The card background must be a GradientDrawable, otherwise this cast throws.
        val backgound = viewBinding.card.background as GradientDrawable

        val radius = ViewUtils.dpToPx(5F, context)
        // CANCELLED shares the grey fill with SOLD_OUT and CLOSED, but its label text and colours
        // follow the default branches.
        val backgroundColor: Int = if (eventStatus == SOLD_OUT || eventStatus == CLOSED || eventStatus == CANCELLED) {
            ContextCompat.getColor(context, R.color.light_grey)
        } else {
            ContextCompat.getColor(context, R.color.transparent)
        }

        // Selected cards get a 2 dp border in the theme's selectedColor, while unselected ones get
        // a 1 dp border in a fixed colour.
        if(isSelected) {
            val borderThickness = ViewUtils.dpToPx(2F, context)
            ViewUtils.applyCardStyle(
                backgroundColor,
                backgound,
                theme.selectedColor,
                radius,
                borderThickness
            )

            viewBinding.title.setTextColor(context.getColor(R.color.event_text_selected))
            // In the selected state hasWarning is not checked, so a session with a warning but an
            // ordinary status shows the selected text colour.
            when (eventStatus) {
                BOOKED, CANCELLING -> viewBinding.statusLabel.setTextColor(context.getColor(R.color.success_green))
                SOLD_OUT -> viewBinding.statusLabel.setTextColor(context.getColor(R.color.red_warning))
                CLOSED -> viewBinding.statusLabel.setTextColor(context.getColor(R.color.dark_gray))
                else -> viewBinding.statusLabel.setTextColor(context.getColor(R.color.event_text_selected))
            }
        } else {
            val borderThickness = ViewUtils.dpToPx(1F, context)
            val borderColor = ContextCompat.getColor(context, R.color.event_border_unhightlighted)
            ViewUtils.applyCardStyle(backgroundColor, backgound, borderColor, radius, borderThickness)

            val textColor = when (eventStatus) {
                // Only SOLD_OUT and CLOSED dim the title; CANCELLED keeps the normal unselected
                // colour.
                SOLD_OUT, CLOSED -> R.color.event_text_unavailable_unselected
                else -> R.color.event_text_unselected
            }
            viewBinding.title.setTextColor(context.getColor(textColor))
            // Taken with the when below, the unselected label ends green for BOOKED and
            // CANCELLING, red for SOLD_OUT and the unavailable colour for CLOSED. Any other status
            // is red when hasWarning is true and the unselected colour otherwise.
            if (eventSession?.hasWarning() == true) {
                viewBinding.statusLabel.setTextColor(context.getColor(R.color.red_warning))
            } else {
                viewBinding.statusLabel.setTextColor(context.getColor(R.color.event_text_unselected))
            }

            when (eventStatus) {
                BOOKED, CANCELLING -> viewBinding.statusLabel.setTextColor(context.getColor(R.color.success_green))
                SOLD_OUT -> viewBinding.statusLabel.setTextColor(context.getColor(R.color.red_warning))
                CLOSED -> viewBinding.statusLabel.setTextColor(context.getColor(R.color.event_text_unavailable_unselected))
                else -> if (eventSession?.hasWarning() != true) viewBinding.statusLabel.setTextColor(context.getColor(R.color.event_text_unselected))
            }
        }

    }

    /**
     * Builds the typed binding from the inflated item_event_session view.
     */
    override fun createViewBinding(view: View): EventSessionBinding {
        return EventSessionBinding.bind(view)
    }

}
