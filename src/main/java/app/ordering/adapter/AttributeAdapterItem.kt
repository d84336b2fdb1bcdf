package app.ordering.adapter

import android.view.View
import app.adapter.BaseAdapterItem
import app.binding.RowProductAttributeBinding
import app.text.bindText
import com.matter.uncommons.R

data class AttributeAdapterItem(
    val name: String,
    val amount: String?,
) : BaseAdapterItem<RowProductAttributeBinding>() {
    override fun getLayoutId(): Int = R.layout.row_product_attribute

    override fun createViewBinding(view: View): RowProductAttributeBinding = RowProductAttributeBinding.bind(view)

    /**
     * Attributes with the same name get the same stable id.
     */
    override val stableId: String = name

    override fun RowProductAttributeBinding.bind(position: Int) {
        // The qualified names select the item's fields over the binding views that have the same
        // names.
        name.bindText(this@AttributeAdapterItem.name)
        amount.bindText(this@AttributeAdapterItem.amount)
    }
}
