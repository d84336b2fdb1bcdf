/*
 * Renders one option of an option group as a checkbox row with a name and a signed price. It greys
 * out or disables the row when the option or the whole product is sold out. Each check change
 * reports only the option id to onCheckChanged, so the caller works out the new selection. Taps on
 * the row are forwarded to the checkbox.
 */
package app.ordering.adapter

import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import adapter.BaseAdapterItem
import app.binding.RowMenuOptionCheckboxBinding
import app.text.colorString
import app.text.formatSignedCurrency
import app.text.isNotBlankText
import com.matter.uncommons.R

data class CheckboxOptionAdapterItem(
    val groupId: String,
    val groupName: String,
    val id: String,
    val name: String,
    val cost: Float,
    val isSelected: Boolean,
    val isSoldOut: Boolean,
    val soldOutText: String,
    val currencySymbol: String,
    val isProductSoldOut: Boolean,
    val onCheckChanged: (String) -> Unit,
) : BaseAdapterItem<RowMenuOptionCheckboxBinding>() {
    override val itemId: String = id
    override val layoutRes: Int = R.layout.row_menu_option_checkbox

    override fun createViewBinding(view: View): RowMenuOptionCheckboxBinding = RowMenuOptionCheckboxBinding.bind(view)

    override fun bind(viewBinding: RowMenuOptionCheckboxBinding, position: Int) {
        with(viewBinding) {
            val context = root.context
            // The listener is removed before isChecked is restored, so rebinding a recycled row
            // does not fire onCheckChanged.
            checkbox.setCustomOnCheckedChangeListener(null)
            name.text =
                when {
                    isSoldOut || isProductSoldOut ->
                        this@CheckboxOptionAdapterItem.name.colorString(
                            ContextCompat.getColor(context, R.color.disabled_text_color),
                        )

                    else -> this@CheckboxOptionAdapterItem.name
                }
            // The box shows as checked only when the option is selected and neither the option nor
            // the product is sold out.
            checkbox.isChecked = isSelected && !isSoldOut && !isProductSoldOut
            // The row is disabled only for a sold-out product, while the checkbox below is also
            // disabled for a sold-out option.
            root.isEnabled = !isProductSoldOut
            checkbox.isEnabled = !isSoldOut && !isProductSoldOut
            // The first matching case wins. Both sold out gives grey sold-out text. A sold-out
            // product alone gives a grey price. A sold-out option alone gives red sold-out text.
            // Otherwise the plain signed price is shown.
            val priceText =
                when {
                    isProductSoldOut && isSoldOut ->
                        soldOutText
                            .colorString(
                                ContextCompat.getColor(context, R.color.disabled_text_color),
                            )
                    isProductSoldOut ->
                        cost
                            .formatSignedCurrency(currencySymbol = currencySymbol)
                            .colorString(
                                ContextCompat.getColor(context, R.color.disabled_text_color),
                            )
                    isSoldOut ->
                        soldOutText.colorString(
                            ContextCompat.getColor(context, R.color.red_warning),
                        )
                    else ->
                        SpannableString(
                            cost
                                .formatSignedCurrency(
                                    currencySymbol = currencySymbol,
                                ),
                        )
                }
            priceView.text = priceText
            // The price view is hidden when the chosen text is blank, for example when soldOutText
            // is empty.
            priceView.isVisible = priceText.toString().isNotBlankText()
            root.setOnClickListener {
                // This guard matches the checkbox's enabled state, so row taps on an unavailable
                // option do nothing.
                if (!isSoldOut && !isProductSoldOut) {
                    checkbox.performClick()
                }
            }
            // The callback ignores isChecked and passes only the id, so checking and unchecking
            // report the same value.
            checkbox.setCustomOnCheckedChangeListener { buttonView, isChecked ->
                onCheckChanged(id)
            }
        }
    }
}
