package com.dalteza.fusionapplication.feature.mobileaccess.settings

import adapter.BaseAdapterItem
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.dalteza.fusionapplication.customview.SwitchSettingAdapterItem
import com.dalteza.fusionapplication.customview.TextAdapterItem
import com.matter.uncommons.R
import kotlinx.coroutines.flow.map

abstract class BaseMobileAccessSettingsViewModel(
    protected val resources: Resources,
    private val dataStore: MobileAccessScanForDoorsDataStore
) : ViewModel() {

    /**
     * The key passed to the data store to read the state of the option in this ViewModel
     */
    protected abstract val preferenceKey: String

    /**
     * Sets the "Scan for doors" switch on the given [activated] state.
     */
    protected abstract fun applyScanSetting(activated: Boolean)

    /**
     * This runs during base construction, before subclass initialisers, so preferenceKey must not
     * depend on subclass state set in a backing field.
     */
    private val isActivatedFlow = dataStore.scanEnabledFlow(preferenceKey)

    /**
     * Items to be displayed in the view
     */
    val settingItems = isActivatedFlow.map { activated ->
        val list = mutableListOf<BaseAdapterItem<*>>()
        list.add(
            SwitchSettingAdapterItem(
                title = resources.getString(R.string.mobile_access_scan_for_doors),
                isEnabled = activated,
                onSwitchChecked = {
                    // Toggling flips the state this list was built for
                    applyScanSetting(!activated)
                    list.filterIsInstance<TextAdapterItem>().firstOrNull()?.updateText(
                        message(!activated)
                    )
                }
            )
        )
        list.add(TextAdapterItem(message(activated)))
        // The callback above still sees the mutable list, whose one TextAdapterItem is added on
        // the line before.
        list.toList()
    }.asLiveData()

    /**
     * Shows the message for the opposite action: activated asks to disable, otherwise to enable.
     */
    private fun message(activated: Boolean) =
        if (activated) {
            resources.getString(R.string.mobile_access_scan_disable_msg)
        } else {
            resources.getString(R.string.mobile_access_scan_enable_msg)
        }
}
