/*
 * Represents one taxi stand as a list row: it supplies the row_taxi_stand layout and its binding,
 * and bind fills the row from preformatted strings and the StationStatus resources.
 */
package com.dalteza.fusionapplication.feature.taxi.model

import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import adapter.BaseAdapterItem
import extensions.loadImage
import app.text.setTime
import com.dalteza.fusionapplication.databinding.RowTaxiStandBinding
import com.matter.uncommons.R
import java.io.Serializable

class TaxiStandAdapterItem(
    override val itemId: String,
    private val imageUrl: String,
    private val status: StationStatus,
    private val building: String,
    private val location: String,
    private val updatedAt: String?,
    private val taxiCount: String,
    private val peopleCount: String,
    val onClick: (String) -> Unit
) : BaseAdapterItem<RowTaxiStandBinding>(),
    Serializable {

    @LayoutRes
    override val layoutRes: Int = R.layout.row_taxi_stand

    override fun createViewBinding(view: View): RowTaxiStandBinding {
        return RowTaxiStandBinding.bind(view)
    }

    override fun bind(viewBinding: RowTaxiStandBinding, position: Int) {
        val context = viewBinding.root.context

        viewBinding.locationBg.loadImage(imageUrl)
        // status.color is a resource id, so it is resolved to a colour int through the row's
        // context before use.
        viewBinding.statusBg.setBackgroundColor(ContextCompat.getColor(context, status.color))
        viewBinding.statusLabel.setBackgroundResource(status.background)
        viewBinding.statusLabel.text = viewBinding.root.resources.getString(status.label)
        viewBinding.buildingName.text = building
        viewBinding.locationName.text = location

        // updatedAt may be null; how it is shown is left to setTime.
        viewBinding.updatedAt.setTime(updatedAt)

        viewBinding.taxiCount.text = taxiCount
        viewBinding.peopleCount.text = peopleCount

        // Each bind replaces the row's listener and passes this item's id, so a reused view
        // reports the stand it now shows.
        viewBinding.root.setOnClickListener { onClick(itemId) }
    }

}
