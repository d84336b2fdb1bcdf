/*
 * A list row with a fixed id that shows an event's description as formatted HTML. Indentation is
 * stripped from the HTML before it is rendered.
 */
package app.events.items

import android.view.View
import app.binding.EventDescriptionBinding
import androidx.core.text.HtmlCompat
import extensions.applyText
import app.text.stripHtmlIndent
import adapter.BaseAdapterItem
import com.matter.uncommons.R

data class EventDescriptionItem(
    private val description: String?,
) : BaseAdapterItem<EventDescriptionBinding>() {

    override val layoutRes: Int = R.layout.view_event_description

    override val itemId: String
        get() = "description"

    override fun createViewBinding(view: View) = EventDescriptionBinding.bind(view)

    override fun bind(viewBinding: EventDescriptionBinding, position: Int) {
        // stripHtmlIndent is called directly on the nullable description. Legacy mode separates
        // block-level elements with blank lines.
        viewBinding.eventDescription.applyText(HtmlCompat.fromHtml(description.stripHtmlIndent(), HtmlCompat.FROM_HTML_MODE_LEGACY))
    }

    override fun toString(): String = "EventDescriptionViewModel(description=$description)"
}
