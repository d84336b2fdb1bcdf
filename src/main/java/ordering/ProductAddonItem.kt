package ordering

import adapter.BaseAdapterItem
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.AddonRowBinding
import app.text.colorString
import app.text.formatSignedCurrency
import com.matter.uncommons.R

/**
 * A chosen option of a cart product (a checkbox or counted add-on): its group, its name and what it
 * adds to the price. One that the vendor no longer offers shows the sold-out text in the warning colour.
 */
data class ProductAddonItem(
    val id: String,
    val groupName: String,
    val name: String,
    val cost: Float,
    val currencySymbol: String,
    val isSelected: Boolean = true,
    val isUnavailable: Boolean = false,
) : BaseAdapterItem<AddonRowBinding>() {

    override val layoutRes = R.layout.row_ordering_addon
    override val itemId: String = id

    override fun createViewBinding(view: View) = AddonRowBinding.bind(view)

    override fun bind(viewBinding: AddonRowBinding, position: Int) = bindAddon(viewBinding, groupName, name, cost, currencySymbol, isUnavailable)
}

/** The option chosen in a one-of group (a radio group) of a cart product, shown as an add-on row. */
data class AddonGroupItem(
    val groupId: String,
    val groupName: String,
    val selectedOption: String,
    val cost: Float,
    val currencySymbol: String,
    val isSelected: Boolean = true,
    val isUnavailable: Boolean = false,
) : BaseAdapterItem<AddonRowBinding>() {

    override val layoutRes = R.layout.row_ordering_addon
    override val itemId: String = groupId

    override fun createViewBinding(view: View) = AddonRowBinding.bind(view)

    override fun bind(viewBinding: AddonRowBinding, position: Int) = bindAddon(viewBinding, groupName, selectedOption, cost, currencySymbol, isUnavailable)
}

private fun bindAddon(binding: AddonRowBinding, title: String, option: String, cost: Float, currencySymbol: String, unavailable: Boolean) {
    val context = binding.root.context
    binding.addonTitle.text = title
    binding.addonOption.text = if (unavailable) {
        context.getString(R.string.sold_out).let { "$option · $it" }.colorString(ContextCompat.getColor(context, R.color.red_warning))
    } else {
        option
    }
    binding.addonCost.text = cost.formatSignedCurrency(currencySymbol)
}
