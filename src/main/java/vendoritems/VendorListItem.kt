/*
 * One vendor row. It puts the name, the description and the ready-made status text into the row's
 * views, and sends a tap anywhere on the row to onClick.
 */
package vendoritems

import adapter.BaseAdapterItem
import android.view.View
import com.matter.uncommons.R
import databinding.RowVendorBinding

/** A vendor of the building: its name, what it offers, and whether it is open now. */
data class VendorListItem(
    val vendorId: String,
    val name: String,
    val description: String?,
    val status: String,
    val onClick: () -> Unit,
) : BaseAdapterItem<RowVendorBinding>() {

    override val layoutRes: Int = R.layout.row_vendor

    /**
     * The row is keyed by the vendor id, so two rows for the same vendor share one id.
     */
    override val itemId: String = vendorId

    override fun createViewBinding(view: View) = RowVendorBinding.bind(view)

    override fun bind(viewBinding: RowVendorBinding, position: Int) {
        with(viewBinding) {
            vendorName.text = name
            vendorDescription.text = description
            vendorStatus.text = status
            root.setOnClickListener { onClick() }
        }
    }
}
