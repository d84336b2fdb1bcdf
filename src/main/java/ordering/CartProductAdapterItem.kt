/*
 * Renders one cart product row, switching between a read-only view and an editing view with plus
 * and minus count controls and a remove label. The item holds fixed state, and bind reads it to
 * style the name, count and price text, pick a price-change arrow, fill a nested addon list and
 * show a warning when a selected addon is unavailable. Taps go out through the three callbacks
 * keyed by uniqueId, so the owner must bind a new item for any change beyond the count label's
 * immediate update.
 */
package ordering

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import binding.RowOrderingCartProductBinding
import app.text.boldString
import app.text.colorSpan
import app.text.colorString
import app.text.formatCurrency
import extensions.setDrawables
import app.text.strikethroughString
import com.dalteza.fusionapplication.customview.InfoLabelView
import com.dalteza.fusionapplication.utility.LinkHelper
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import adapter.AddonListAdapter
import adapter.BaseAdapterItem
import kotlin.math.max

/**
 * As a data class, equality compares every constructor field, with the lambdas compared by
 * reference.
 */
data class CartProductAdapterItem(
    val uniqueId: String,
    val id: String,
    val name: String,
    val count: Int,
    val productBaseCost: Float,
    val productCost: Float,
    val currencySymbol: String,
    val addons: List<BaseAdapterItem<*>>,
    val priceChange: Float = 0f,
    val isRemoved: Boolean = false,
    val isOutOfStock: Boolean = false,
    val isEditing: Boolean = false,
    val onProductClicked: (CartProductAdapterItem) -> Unit,
    val onAmountChanged: (String, Int) -> Unit,
    val onRemoveProductClicked: (String) -> Unit,
) : BaseAdapterItem<RowOrderingCartProductBinding>() {

    override val layoutRes = R.layout.row_ordering_cart_product
    /**
     * The row identity is uniqueId, not id, and uniqueId is also the key passed to onAmountChanged
     * and onRemoveProductClicked.
     */
    override val itemId: String? = uniqueId

    override fun createViewBinding(view: View) =
        RowOrderingCartProductBinding.bind(view)

    override fun bind(
        viewBinding: RowOrderingCartProductBinding,
        position: Int,
    ) = with(viewBinding) {
        val context = root.context
        val resources = root.resources

        // Out of stock takes priority over a zero count, so an out-of-stock name is greyed even
        // when count is 0, and is struck through only if it is also removed.
        productButton.text = when {
            isOutOfStock && isRemoved ->
                name.strikethroughString().colorSpan(
                    ContextCompat.getColor(context, R.color.button_disabled),
                )
            isOutOfStock -> name.colorString(ContextCompat.getColor(context, R.color.button_disabled))
            count == 0 -> name.strikethroughString()
            else -> name
        }
        // In editing mode a tap on the name does nothing, while the warning label below still
        // calls onProductClicked whatever isEditing is.
        productButton.setOnClickListener {
            if (!isEditing) {
                onProductClicked(this@CartProductAdapterItem)
            }
        }

        if (!isEditing) {
            productCount.text = if (isOutOfStock) {
                productCount.setCustomTypeFace(resources.getString(R.string.semi_bold))
                resources.getString(R.string.sold_out)
                    .colorString(ContextCompat.getColor(context, R.color.red_warning))
            } else {
                productCount.setCustomTypeFace(resources.getString(R.string.regular))
                resources.getString(R.string.common_count, count)
            }
        } else {
            countLabel.text = count.toString()
            LinkHelper.expandTouchArea(root, removeBtn, ViewUtils.dpToPx(16f, context))
            LinkHelper.expandTouchArea(root, addBtn, ViewUtils.dpToPx(16f, context))
            removeBtn.isVisible = !isOutOfStock
            addBtn.isVisible = !isOutOfStock
            countLabel.isVisible = !isOutOfStock

            removeBtn.setOnClickListener {
                // The decrement is clamped at 0 and still reported, so a count of 0 sends 0 again.
                // The label changes at once, but count itself stays the same until a new item is
                // bound.
                val oldValue = max(count - 1, 0)
                countLabel.text = oldValue.toString()
                onAmountChanged(uniqueId, oldValue)
            }
            addBtn.setOnClickListener {
                val oldValue = count + 1
                countLabel.text = oldValue.toString()
                onAmountChanged(uniqueId, oldValue)
            }

            removeProductLabel.text = if (isRemoved) {
                resources.getString(R.string.ordering_remove)
                    .colorString(ContextCompat.getColor(context, R.color.button_disabled))
            } else {
                resources.getString(R.string.ordering_remove)
                    .colorString(ContextCompat.getColor(context, R.color.red_warning))
            }
            // The remove label appears only for out-of-stock items, and once isRemoved is true it
            // is greyed and its taps are ignored.
            removeProductLabel.isVisible = isOutOfStock
            removeProductLabel.setOnClickListener {
                if (!isRemoved) {
                    onRemoveProductClicked(uniqueId)
                }
            }
        }

        // These two visibilities are always opposite, so only one count display shows at a time.
        productCount.isVisible = !isEditing
        updateCountContainer.isVisible = isEditing
        // The cost is the base cost times count, with a count of 0 treated as 1. For example, 2.5
        // with count 0 shows 2.5, struck through by the next branch.
        val costString = (productBaseCost * max(1, count)).formatCurrency(currencySymbol)
        priceLabel.text = when {
            isOutOfStock -> costString.strikethroughString()
                .colorSpan(ContextCompat.getColor(context, R.color.button_disabled))
            count == 0 -> costString.strikethroughString()
            // Bold marks a changed price only outside editing mode.
            priceChange == 0f || isEditing -> costString
            else -> costString.boldString()
        }
        priceLabel.compoundDrawablePadding = ViewUtils.dpToPx(6f, context).toInt()

        // The arrow follows the sign of priceChange, and editing or a zero change clears every
        // drawable.
        when {
            isEditing || priceChange == 0f -> {
                priceLabel.setDrawables(null, null, null, null)
            }
            priceChange < 0f -> {
                priceLabel.setDrawables(ContextCompat.getDrawable(context, R.drawable.ic_arrow_down))
            }
            priceChange > 0f -> {
                priceLabel.setDrawables(ContextCompat.getDrawable(context, R.drawable.ic_arrow_up))
            }
        }

        // A new AddonListAdapter is created on every bind, so the nested list is rebuilt each time
        // the row is rebound.
        val productAddonsAdapter = AddonListAdapter()
        productAddonsAdapter.setItems(addons)
        productAddonsList.adapter = productAddonsAdapter
        productAddonsList.isVisible = addons.isNotEmpty()

        incompleteWarning.state = InfoLabelView.State.ERROR
        incompleteWarning.label = resources.getText(R.string.ordering_unavailable_addon_warning)
        // Warn when a selected addon is no longer available
        val shouldShowWarning = addons.any { addonItem ->
            (addonItem is ProductAddonItem && addonItem.isSelected && addonItem.isUnavailable) ||
                    (addonItem is AddonGroupItem && addonItem.isSelected && addonItem.isUnavailable)
        }
        // The warning shows only when some ProductAddonItem or AddonGroupItem is both selected and
        // unavailable, and a tap on it opens the product through onProductClicked.
        incompleteWarning.isVisible = shouldShowWarning
        incompleteWarning.setOnClickListener {
            onProductClicked(this@CartProductAdapterItem)
        }
    }
}
