/*
 * Binds one filter option as a checkbox row labelled with the option's title. Each toggle reports
 * the option and its new checked state, and row taps are forwarded to the checkbox.
 */
package filter.adapter

import android.view.View
import adapter.BaseAdapterItem
import app.binding.RowFilterCheckboxBinding
import com.dalteza.fusionapplication.feature.filter.model.FilterOption
import com.matter.uncommons.R

class CheckboxFilterItem<T>(
    private val filterOption: FilterOption<T>,
    val onCheckChanged: (FilterOption<T>, Boolean) -> Unit,
) : BaseAdapterItem<RowFilterCheckboxBinding>() {
    override val layoutRes: Int = R.layout.row_filter_checkbox

    override fun createViewBinding(view: View): RowFilterCheckboxBinding = RowFilterCheckboxBinding.bind(view)

    /**
     * The title doubles as the item id, so options that share a title share an id.
     */
    override val itemId: String = filterOption.title

    override fun bind(viewBinding: RowFilterCheckboxBinding, position: Int) {
        with(viewBinding) {
            // The listener is cleared before isChecked is restored, so rebinding a recycled row
            // does not report a change.
            checkbox.setCustomOnCheckedChangeListener(null)
            label.text = filterOption.title
            checkbox.isChecked = filterOption.isSelected
            root.setOnClickListener { checkbox.performClick() }
            checkbox.setCustomOnCheckedChangeListener { _, isChecked ->
                onCheckChanged(filterOption, isChecked)
            }
        }
    }
}
