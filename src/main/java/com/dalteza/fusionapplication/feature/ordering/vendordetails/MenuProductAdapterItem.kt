/*
 * Binds one menu product to a `ProductCountBinding` row, with sold-out state and cart count
 * decided from the item's fields alone.
 */
package com.dalteza.fusionapplication.feature.ordering.vendordetails

import adapter.BaseAdapterItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.binding.ProductCountBinding
import app.text.colorString
import app.text.formatCurrency
import com.matter.uncommons.R

/** A product of a vendor's menu: name, first price (or sold out), and how many are in the cart. */
data class MenuProductAdapterItem(
    val id: String,
    val name: String,
    val price: Float?,
    val currencySymbol: String,
    val countInCart: Int,
    val isSoldOut: Boolean,
    val onClick: () -> Unit,
) : BaseAdapterItem<ProductCountBinding>() {

    override val layoutRes = R.layout.row_menu_product
    /**
     * Rows are identified by product id.
     */
    override val itemId: String = id

    override fun createViewBinding(view: View) = ProductCountBinding.bind(view)

    override fun bind(viewBinding: ProductCountBinding, position: Int) {
        with(viewBinding) {
            val context = root.context
            productTitle.text = name
            // A sold-out product shows red "sold out" text in place of the price; a null price
            // leaves the label empty.
            productCostLabel.text = if (isSoldOut) {
                context.getString(R.string.sold_out).colorString(ContextCompat.getColor(context, R.color.red_warning))
            } else {
                price?.formatCurrency(currencySymbol, true)
            }
            productCount.text = context.getString(R.string.common_count, countInCart)
            // The count badge shows only when at least one of the product is in the cart.
            productCount.isVisible = countInCart > 0
            root.isEnabled = !isSoldOut
            // The click is checked again here, so a sold-out row never calls `onClick`, even if
            // the disabled state is ignored.
            root.setOnClickListener { if (!isSoldOut) onClick() }
        }
    }
}
