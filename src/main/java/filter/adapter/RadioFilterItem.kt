/*
 * Binds one filter option as a radio row labelled with its title, and reports the option when its
 * radio changes state. Row taps are forwarded to the radio.
 */
package filter.adapter

import android.view.View
import adapter.BaseAdapterItem
import app.binding.RowFilterRadioBinding
import com.dalteza.fusionapplication.feature.filter.model.FilterOption
import com.matter.uncommons.R

class RadioFilterItem<T>(
    private val filterOption: FilterOption<T>,
    val onRadioItemSelect: (FilterOption<T>) -> Unit,
) : BaseAdapterItem<RowFilterRadioBinding>() {
    override val layoutRes: Int = R.layout.row_filter_radio

    override fun createViewBinding(view: View): RowFilterRadioBinding = RowFilterRadioBinding.bind(view)

    override val itemId: String = filterOption.title

    override fun bind(viewBinding: RowFilterRadioBinding, position: Int) {
        with(viewBinding) {
            // The listener is detached before isChecked is restored from the option, so a rebind
            // does not call onRadioItemSelect.
            radio.setOnCheckedChangeListener(null)
            label.text = filterOption.title
            radio.isChecked = filterOption.isSelected
            root.setOnClickListener { radio.performClick() }
            // The listener ignores isChecked, so any state change after binding invokes the
            // callback, including one that clears the radio.
            radio.setOnCheckedChangeListener { buttonView, isChecked ->
                onRadioItemSelect(filterOption)
            }
        }
    }
}
