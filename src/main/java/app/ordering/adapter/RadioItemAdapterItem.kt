/*
 * Binds one option of a radio group, greying it out and blocking selection when either the option
 * or the whole product is sold out. Selecting it reports groupId and id through onRadioItemSelect.
 * The change listener is removed at the start of bind and attached again at the end, so setting
 * the checked state while binding never reports a selection.
 */
package app.ordering.adapter

import adapter.BaseAdapterItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.binding.RadioItemBinding
import app.text.colorString
import com.matter.uncommons.R

data class RadioItemAdapterItem(
    val id: String,
    val groupId: String,
    val name: String,
    val groupName: String,
    val price: String?,
    val cost: Float,
    val isSelected: Boolean,
    val isSoldOut: Boolean,
    val soldOutText: String,
    val isProductSoldOut: Boolean,
    val onRadioItemSelect: (groupId: String, itemId: String) -> Unit
) : BaseAdapterItem<RadioItemBinding>() {

    override val layoutRes = R.layout.row_menu_option_radio

    override val itemId: String? = id

    override fun createViewBinding(view: View) = RadioItemBinding.bind(view)

    override fun bind(viewBinding: RadioItemBinding, position: Int) {
        with(viewBinding) {
            val context = root.context
            // Without this, setting isChecked below on a recycled view would fire the previous
            // item's callback.
            radio.setOnCheckedChangeListener(null)
            nameView.text = if (isSoldOut || isProductSoldOut)
                name.colorString(ContextCompat.getColor(context, R.color.disabled_text_color))
            else
                name
            radio.isEnabled = !isSoldOut && !isProductSoldOut
            // Product and option both sold out show grey soldOutText; only the product sold out
            // shows grey price; only the option sold out shows red soldOutText; otherwise the
            // plain price.
            priceView.text = when {
                isProductSoldOut && isSoldOut -> soldOutText.colorString(ContextCompat.getColor(context, R.color.disabled_text_color))
                isProductSoldOut -> this@RadioItemAdapterItem.price?.colorString(ContextCompat.getColor(context, R.color.disabled_text_color))
                isSoldOut -> soldOutText.colorString(ContextCompat.getColor(context, R.color.red_warning))
                else -> this@RadioItemAdapterItem.price
            }
            // A null price leaves the text empty, which hides the view.
            priceView.isVisible = priceView.text.isNotEmpty()
            radio.isChecked = isSelected && !isSoldOut && !isProductSoldOut
            root.isEnabled = !isProductSoldOut
            root.setOnClickListener {
                if(!isSoldOut && !isProductSoldOut)
                    // Clicking an already checked RadioButton leaves it checked, so tapping the
                    // selected row fires no callback.
                    radio.performClick()
            }
            // Fires on any checked change and ignores the new state.
            radio.setOnCheckedChangeListener { _, _ -> onRadioItemSelect(groupId, id) }
        }
    }
}
