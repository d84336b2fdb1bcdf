/*
 * Supplies an OpenpathMobileAccessCore.OpenpathEventHandler whose callbacks do nothing by default,
 * so a subclass overrides only the events it reacts to. The one callback with a body,
 * onUnprovisionResponse, writes the response's userOpal and reasonDescription to the debug log.
 */
package com.dalteza.fusionapplication.feature.openpath

import com.openpath.mobileaccesscore.OpenpathLocationStatus
import com.openpath.mobileaccesscore.OpenpathLockdownPlan
import com.openpath.mobileaccesscore.OpenpathMobileAccessCore
import com.openpath.mobileaccesscore.OpenpathRequestResponse
import com.openpath.mobileaccesscore.OpenpathResponse
import com.openpath.mobileaccesscore.OpenpathUnprovisionResponse
import com.openpath.mobileaccesscore.OpenpathUserSettings
import java.util.ArrayList
import timber.log.Timber

/**
 * Being abstract, it is used only through subclasses; a subclass that overrides
 * onUnprovisionResponse drops this log line unless it calls super.
 */
abstract class OpenpathEventAdapter : OpenpathMobileAccessCore.OpenpathEventHandler {
    override fun onUnprovisionResponse(response: OpenpathUnprovisionResponse?) {
        // The safe calls keep a null response from throwing; null values print as "null".
        Timber.d("onUnprovisionResponse ${response?.userOpal} ${response?.reasonDescription}")
    }
    override fun onFeedbackResponse(response: OpenpathResponse?) {}
    override fun onLocationStatusChanged(status: OpenpathLocationStatus?) {}
    override fun onInternetStatusChanged(connected: Boolean) {}
    override fun onBluetoothStatusChanged(enabled: Boolean, connected: Boolean) {}
    override fun onBluetoothError(i: Int, message: String?) {}
    override fun onNotificationClicked(action: String?, notificationId: Int) {}
    override fun onBatteryOptimizationStatusChanged(isEnabled: Boolean) {}
    override fun onOverrideResponse(response: OpenpathRequestResponse?) {}
    override fun onRevertResponse(response: OpenpathRequestResponse?) {}
    override fun onTriggerLockdownPlanResponse(response: OpenpathRequestResponse?) {}
    override fun onRevertLockdownPlanResponse(response: OpenpathRequestResponse?) {}
    override fun onLockdownPlansSet(plans: ArrayList<OpenpathLockdownPlan>?) {}
    override fun onUserSettingsSet(setting: OpenpathUserSettings) {}
}
