/*
 * Openpath's version of the shared mobile-access settings screen: the "scan for doors" switch is
 * stored under OpenpathManager's key and also toggles the manager's foreground service.
 */
package com.dalteza.fusionapplication.feature.openpath

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.feature.mobileaccess.settings.BaseMobileAccessSettingsViewModel
import com.dalteza.fusionapplication.feature.mobileaccess.settings.MobileAccessScanForDoorsDataStore
import kotlinx.coroutines.launch

class OpenpathSettingsViewModel(
    context: Context,
    private val manager: OpenpathManager,
    private val scanDataStore: MobileAccessScanForDoorsDataStore,
) : BaseMobileAccessSettingsViewModel(context.resources, scanDataStore) {

    override val preferenceKey: String get() = OpenpathManager.preferenceKey()

    override fun applyScanSetting(enabled: Boolean) {
        // The setting is saved before the service changes; both steps are dropped if the view
        // model is cleared first.
        viewModelScope.launch {
            scanDataStore.saveToDataStore(preferenceKey, enabled)
            manager.setForegroundService(enabled)
        }
    }

}
