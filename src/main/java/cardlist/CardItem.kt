package cardlist

import adapter.BaseAdapterItem
import android.view.View
import com.dalteza.fusionapplication.databinding.RowPaymentCardBinding
import com.matter.uncommons.R

/**
 * A saved card in the manage-cards list: brand and last digits, expiry, and whether it is the
 * default. In edit mode the tick is not shown (a tap opens the card's options instead).
 */
data class CardItem(
    val cardId: String,
    val brand: String?,
    val brandAndNumber: String,
    val expiry: String,
    val isSelected: Boolean,
    val isEditMode: Boolean,
    val onClick: () -> Unit,
) : BaseAdapterItem<RowPaymentCardBinding>() {

    override val layoutRes: Int = R.layout.row_payment_card

    override val itemId: String get() = cardId

    override fun createViewBinding(view: View) = RowPaymentCardBinding.bind(view)

    override fun bind(viewBinding: RowPaymentCardBinding, position: Int) {
        viewBinding.cardBrand.text = brand
        viewBinding.cardBrandAndNumber.text = brandAndNumber
        viewBinding.cardExpiry.text = expiry
        viewBinding.cardSelected.visibility = if (isSelected && !isEditMode) View.VISIBLE else View.INVISIBLE
        viewBinding.root.setOnClickListener { onClick() }
    }
}
