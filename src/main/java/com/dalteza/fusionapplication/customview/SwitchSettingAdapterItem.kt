/*
 * A settings-list row with a label and a switch. Toggling the switch passes the row's title to the
 * callback, not the new checked state.
 */
package com.dalteza.fusionapplication.customview

import binding.ItemSettingSwitchBinding
import android.view.View
import com.matter.uncommons.R
import adapter.BaseAdapterItem

data class SwitchSettingAdapterItem(
        val title: String,
        val isEnabled: Boolean,
        val onSwitchChecked: (String) -> Unit
) : BaseAdapterItem<ItemSettingSwitchBinding>() {

    /**
     * The title doubles as the item id, so two rows with the same title count as the same item.
     */
    override val itemId: String get() = title

    override val layoutRes: Int get() = R.layout.item_setting_switch

    override fun bind(viewBinding: ItemSettingSwitchBinding, position: Int) {
        with(viewBinding) {
            // The listener is detached before isChecked is set, so restoring the state on a reused
            // view does not fire the previous binding's callback.
            swSwitch.setOnCheckedChangeListener(null)
            tvLabel.text = this@SwitchSettingAdapterItem.title
            swSwitch.isChecked = this@SwitchSettingAdapterItem.isEnabled
            // The new checked value is discarded, so receivers must track the switch state
            // themselves.
            swSwitch.setOnCheckedChangeListener { _, _ ->
                onSwitchChecked(title)
            }

        }
    }

    override fun createViewBinding(view: View) =
            ItemSettingSwitchBinding.bind(view)

}
