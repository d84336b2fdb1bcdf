/*
 * Wraps one bay with its status text and a click callback, both worked out by the caller. Binding
 * fills the name and status of row_loading_bay and sends taps to the callback with the bay.
 */
package com.dalteza.fusionapplication.feature.loadingbay.bays.model

import android.view.View
import adapter.BaseAdapterItem
import com.dalteza.fusionapplication.data.model.response.loadingbay.LoadingBayResponse
import com.dalteza.fusionapplication.databinding.RowLoadingBayBinding
import com.matter.uncommons.R

/** A loading bay row: its name and whether it is open; a tap picks the bay. */
class LoadingBayAdapterItem(
    val bay: LoadingBayResponse,
    private val statusText: String,
    private val onClick: (LoadingBayResponse) -> Unit
) : BaseAdapterItem<RowLoadingBayBinding>() {

    /**
     * A null name shows as an empty string.
     */
    val name: String get() = bay.name.orEmpty()
    val isOpen: Boolean get() = bay.isOpen

    /**
     * The id is the bay's id as text.
     */
    override val itemId: String get() = bay.id.toString()

    override val layoutRes: Int get() = R.layout.row_loading_bay

    override fun createViewBinding(view: View): RowLoadingBayBinding = RowLoadingBayBinding.bind(view)

    override fun bind(viewBinding: RowLoadingBayBinding, position: Int) {
        viewBinding.bayName.text = name
        viewBinding.bayStatus.text = statusText
        // Each bind sets a fresh listener, replacing the one from any earlier bind of the recycled
        // view.
        viewBinding.root.setOnClickListener { onClick(bay) }
    }
}
