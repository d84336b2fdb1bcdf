/*
 * Binds one request into row_bay_request, with the date and status text already formatted by the
 * caller. A tap on the row calls onOpen with the request. A tap on Cancel calls onCancel with it.
 */
package com.dalteza.fusionapplication.feature.loadingbay.myrequests

import android.view.View
import adapter.BaseAdapterItem
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayRequest
import com.dalteza.fusionapplication.databinding.RowBayRequestBinding
import com.matter.uncommons.R

/** One of the user's loading bay requests: bay, date, state; a tap opens it, Cancel cancels it. */
class BayRequestAdapterItem(
    val request: BayRequest,
    private val dateText: String,
    private val statusText: CharSequence?,
    private val onOpen: (BayRequest) -> Unit,
    private val onCancel: (BayRequest) -> Unit
) : BaseAdapterItem<RowBayRequestBinding>() {

    /**
     * The id is the request's id as text.
     */
    override val itemId: String get() = request.id.toString()

    override val layoutRes: Int get() = R.layout.row_bay_request

    override fun createViewBinding(view: View): RowBayRequestBinding = RowBayRequestBinding.bind(view)

    override fun bind(viewBinding: RowBayRequestBinding, position: Int) {
        viewBinding.requestBayName.text = request.loadingBay.name
        viewBinding.requestDate.text = dateText
        // The status may be null, which leaves the status view empty.
        viewBinding.requestStatus.text = statusText
        // The Cancel button is shown only when the request allows cancelling; the listener below
        // is set either way.
        viewBinding.requestCancel.isVisible = request.canCancel
        viewBinding.requestCancel.setOnClickListener { onCancel(request) }
        // Listeners are set again on every bind, so a recycled row always acts on its current
        // request.
        viewBinding.root.setOnClickListener { onOpen(request) }
    }
}
