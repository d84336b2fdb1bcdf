/*
 * Binds one product's details into a list row: title, image, a formatted price, description and an
 * attributes button. The price text comes from ProductPriceFormatter using the first price entry,
 * the sold-out flag, the attributes and the currency symbol. The attributes button is shown only
 * for certain attribute names, and tapping it passes the full attribute list to
 * onProductAttributesClick. The button's background, text and icons are all styled with the
 * theme's primary color, and bind repeats this on every call.
 */
package app.ordering.adapter

import adapter.BaseAdapterItem
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.binding.ProductInfoBinding
import app.text.isNotBlankText
import extensions.loadImage
import extensions.setTextOrHide
import com.dalteza.fusionapplication.data.model.response.ordering.Price
import com.dalteza.fusionapplication.data.model.response.ordering.ProductAttribute
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import formatter.ProductPriceFormatter

data class ProductInfoAdapterItem(
    val id: String,
    val title: String,
    val description: String?,
    val priceList: ArrayList<Price>,
    val currencySymbol: String,
    val soldOutText: String?,
    val imageUrl: String?,
    val attributes: ArrayList<ProductAttribute>,
    val isSoldOut: Boolean,
    val onProductAttributesClick: (ArrayList<ProductAttribute>) -> Unit
) : BaseAdapterItem<ProductInfoBinding>() {

    override val layoutRes = R.layout.row_product_info

    override val itemId: String? = id

    override fun createViewBinding(view: View) = ProductInfoBinding.bind(view)

    override fun bind(viewBinding: ProductInfoBinding, position: Int) {
        with(viewBinding) {
            val context = root.context
            title.text = this@ProductInfoAdapterItem.title
            // The image is still loaded when imageUrl is blank, but the view is then hidden by the
            // next line.
            productImageView.loadImage(imageUrl)
            productImageView.isVisible = imageUrl.isNotBlankText()
            // priceList must hold at least one entry, since first() throws on an empty list; only
            // that first amount is shown.
            price.text = ProductPriceFormatter.format(
                priceList.first().amount,
                soldOutText,
                isSoldOut,
                attributes,
                currencySymbol,
                context
            )
            description.setTextOrHide(this@ProductInfoAdapterItem.description)

            // Show button only if we have calories, weight, carb, fat or protein in attributes
            productAttributesView.isVisible = attributes
                .map{
                    // Any single match is enough: names weight and sku give [true, false], so the
                    // button shows, while an empty attribute list gives no true and hides it.
                    when(it.name) {
                        "total_calories" -> true
                        "weight" -> true
                        "total_carb" -> true
                        "total_fat" -> true
                        "total_protein" -> true
                        else -> false
                    }
                }.contains(true)
            // The callback receives every attribute, not only the five names that made the button
            // visible.
            productAttributesView.setOnClickListener { onProductAttributesClick(attributes) }

            val nutritionButtonTextColor = ViewUtils.themeOf(context).colors().primaryColor
            // The button's background must be a GradientDrawable, or this cast throws
            // ClassCastException; its stroke takes the same primary color as the text.
            with(productAttributesView.background as GradientDrawable) {
                val cornerRadius = ViewUtils.dpToPx(5.0f, context) // Set corner radius in pixels
                val strokeWidth = ViewUtils.dpToPx(1.0f, context) // Set stroke width in pixels
                ViewUtils.applyCardStyle(
                    ContextCompat.getColor(context, co.proxy.sdk.R.color.white),
                    this,
                    nutritionButtonTextColor,
                    cornerRadius,
                    strokeWidth
                )
            }

            with(productAttributesView) {
                setTextColor(nutritionButtonTextColor)
                // compoundDrawables always has four slots (start, top, end, bottom), with null
                // where no icon is set, hence the safe call; SRC_IN repaints each icon in the
                // button's text color.
                compoundDrawables.forEach { drawable ->
                    drawable?.colorFilter = PorterDuffColorFilter(nutritionButtonTextColor, PorterDuff.Mode.SRC_IN)
                }
            }
        }
    }
}
