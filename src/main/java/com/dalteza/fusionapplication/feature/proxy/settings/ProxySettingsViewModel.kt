package com.dalteza.fusionapplication.feature.proxy.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import adapter.BaseAdapterItem
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.customview.SwitchSettingAdapterItem
import com.dalteza.fusionapplication.customview.TextAdapterItem
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import com.matter.uncommons.R
import theme.Resource

class ProxySettingsViewModel(private val resources: ResourceProvider) : ViewModel() {
    
    private var mutableItems = MutableLiveData<Resource<List<BaseAdapterItem<*>>>>()
    val items: LiveData<Resource<List<BaseAdapterItem<*>>>>
        get() = mutableItems
    
    private var mutableCloseEvent = MutableLiveData<Unit>()
    val closeEvent: LiveData<Unit>
        get() = mutableCloseEvent
    
    /**
     * Describes what toggling would do: while stored as enabled, it shows the disable message.
     */
    private fun scanToggleMessage(): String {
        return if (ProxyManager.isStoredEnabled()) {
            resources.getString(R.string.mobile_access_scan_disable_msg)
        }
        else {
            resources.getString(R.string.mobile_access_scan_enable_msg)
        }
    }
    
    /**
     * A fresh list is published directly as Success each call, with no Loading step.
     */
    fun loadItems() {
    
        val items = mutableListOf<BaseAdapterItem<*>>()
        
        //region Setting to enable mobile access
        items.add(SwitchSettingAdapterItem(title = resources.getString(R.string.mobile_access_scan_for_doors),
                                           isEnabled = ProxyManager.isStoredEnabled(),
                                           onSwitchChecked = {
                                               ProxyManager.setProxyEnabled(!ProxyManager.isStoredEnabled())
                                               
                                               // Update the description under the toggle
                                               items.filterIsInstance<TextAdapterItem>().firstOrNull()?.let {
                                                   // `items` is captured by the lambda. The
                                                   // TextAdapterItem is added after the switch, so it
                                                   // exists by the time a toggle fires. The toggle
                                                   // flips the stored value, not the switch's reported
                                                   // state, and the text then reflects the new value.
                                                   it.updateText(scanToggleMessage())
                                               }
                                           }))
        // Placed right after the switch so it reads as the switch's description.
        items.add(TextAdapterItem(scanToggleMessage()))
        //endregion
    
        //region Buttons
        items.add(ButtonsAdapterItem(onContactClicked = { mutableCloseEvent.value = Unit }))
        //endregion
    
        mutableItems.value = Resource.Success(items)
    }
}
