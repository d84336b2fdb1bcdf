/*
 * Binds one concierge service's image, title and description into a list row and runs the supplied
 * callback when the row is tapped.
 */
package com.dalteza.fusionapplication.feature.concierge.list

import adapter.BaseAdapterItem
import android.view.View
import com.dalteza.fusionapplication.databinding.RowConciergeServiceBinding
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge
import com.matter.uncommons.R
import extensions.loadImage

/** A concierge service in the hub's list; a tap opens its request form. */
class ConciergeServiceItem(
    private val service: ModelConcierge.Item,
    private val onOpen: () -> Unit,
) : BaseAdapterItem<RowConciergeServiceBinding>() {

    override val layoutRes: Int = R.layout.row_concierge_service

    /**
     * The row's identity is the service id, which can be null.
     */
    override val itemId: String? get() = service.serviceID

    override fun createViewBinding(view: View) = RowConciergeServiceBinding.bind(view)

    override fun bind(viewBinding: RowConciergeServiceBinding, position: Int) {
        viewBinding.serviceImage.loadImage(service.imageURL)
        viewBinding.serviceTitle.text = service.title
        viewBinding.serviceDescription.text = service.description
        // The listener is set again on every bind, so a recycled row always calls the callback of
        // the item bound last.
        viewBinding.root.setOnClickListener { onOpen() }
    }
}
