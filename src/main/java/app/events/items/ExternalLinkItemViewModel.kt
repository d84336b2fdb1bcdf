/*
 * Shows the event's external links as one list row. A tapped link is forwarded to
 * LinkHelper.handleExternalLink together with the event's name and id and the analytics keys.
 */
package app.events.items

import android.view.View
import adapter.BaseAdapterItem
import app.binding.ExternalLinksBinding
import com.dalteza.fusionapplication.customview.ExternalLinksView
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.utility.LinkHelper
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.matter.uncommons.R

data class ExternalLinkItemViewModel(
    val eventDetails: EventDetails
) : BaseAdapterItem<ExternalLinksBinding>() {

    /**
     * A fixed id, so every instance of this row reports the same itemId whatever eventDetails
     * holds.
     */
    override var itemId: String = "external_links"

    override val layoutRes: Int = R.layout.row_external_links

    override fun bind(
        viewBinding: ExternalLinksBinding,
        position: Int
    ) {
        // Each bind creates a new listener that closes over this binding's context and the current
        // eventDetails; the last argument it passes is always null.
        viewBinding.links.bindLinks(eventDetails.externalLinks, object : ExternalLinksView.LinkSelectedListener {
            override fun onLinkSelected(model: ExternalLinksFieldsModel) = LinkHelper.handleExternalLink(
                viewBinding.root.context,
                model,
                EventParameter.EVENT_NAME.key,
                eventDetails.name,
                EventParameter.EVENT.key,
                EventCategory.EVENT.key,
                eventDetails.id,
                null,
            )
        })
    }

    /**
     * Wraps the inflated row_external_links view in its typed binding.
     */
    override fun createViewBinding(view: View) = ExternalLinksBinding.bind(view)
}
