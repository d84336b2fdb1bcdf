/*
 * Builds one vendor-list row from a vendor's details. The row opens nothing itself: a tap goes to
 * one of the two callbacks the caller supplies, chosen by whether an integration was given.
 */
package ordersupport

import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.response.ordering.RitualIntegration
import com.dalteza.fusionapplication.data.model.response.ordering.VendorDetails
import com.matter.uncommons.R
import vendoritems.VendorListItem

/** Turns a vendor of the list into its row; a Ritual vendor's row opens Ritual, the others the vendor. */
object VendorItemMapper {

    /**
     * A null name shows as empty text. The open or closed label is read from the string resources
     * once, when the row is made. A tap hands the name and the integration to the first callback
     * when there is an integration, and otherwise only the vendor id to the second.
     */
    fun toListItem(
        resourceWrapper: ResourceWrapper,
        vendor: VendorDetails,
        ritualIntegration: RitualIntegration?,
        ritualClickListener: (String, RitualIntegration) -> Unit,
        vendorClickListener: (String) -> Unit,
    ): VendorListItem = VendorListItem(
        vendorId = vendor.vendorID,
        name = vendor.name.orEmpty(),
        description = vendor.description,
        status = resourceWrapper.getString(if (vendor.isOpen) R.string.ordering_vendor_open else R.string.ordering_vendor_closed),
        onClick = {
            if (ritualIntegration != null) ritualClickListener(vendor.name.orEmpty(), ritualIntegration)
            else vendorClickListener(vendor.vendorID)
        },
    )
}
