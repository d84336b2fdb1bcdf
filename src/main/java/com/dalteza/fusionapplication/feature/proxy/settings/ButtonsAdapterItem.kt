/*
 * Settings list row that holds the contact button. Each bind sets a click listener that calls
 * onContactClicked.
 */
package com.dalteza.fusionapplication.feature.proxy.settings

import android.view.View
import adapter.BaseAdapterItem
import app.binding.ItemSettingButtonsBinding
import com.matter.uncommons.R

class ButtonsAdapterItem(val onContactClicked: () -> Unit)
    : BaseAdapterItem<ItemSettingButtonsBinding>() {
    
    /**
     * The id is a constant, so every instance of this row reports the same identity to the
     * adapter.
     */
    override val itemId: String = "ButtonsAdapterItem"
    override val layoutRes: Int = R.layout.item_setting_buttons
    
    override fun createViewBinding(view: View): ItemSettingButtonsBinding {
        return ItemSettingButtonsBinding.bind(view)
    }
    
    override fun bind(viewBinding: ItemSettingButtonsBinding, position: Int) {
        viewBinding.contactButton.setOnClickListener { onContactClicked.invoke() }
    }
}
