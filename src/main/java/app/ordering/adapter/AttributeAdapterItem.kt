/*
 * Shows one product attribute as a row with a name and an optional amount.
 */
package app.ordering.adapter

import android.view.View
import adapter.BaseAdapterItem
import app.binding.RowProductAttributeBinding
import extensions.bindText
import com.matter.uncommons.R

data class AttributeAdapterItem(
    val name: String,
    val amount: String?,
) : BaseAdapterItem<RowProductAttributeBinding>() {
    override val layoutRes: Int = R.layout.row_product_attribute

    override fun createViewBinding(view: View): RowProductAttributeBinding = RowProductAttributeBinding.bind(view)

    /**
     * The name also serves as the item id, so two attributes with the same name get the same
     * itemId.
     */
    override val itemId: String = name

    override fun bind(viewBinding: RowProductAttributeBinding, position: Int) {
        with(viewBinding) {
            name.bindText(this@AttributeAdapterItem.name)
            amount.bindText(this@AttributeAdapterItem.amount)
        }
    }
}
