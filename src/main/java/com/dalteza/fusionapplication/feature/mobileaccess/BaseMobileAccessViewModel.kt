/*
 * Holds the shared state for door-list screens. Bluetooth, location and permission flags are kept
 * as StateFlows, and banner states and action items are prebuilt from resources. Each action
 * item's listener writes Unit into a private MutableLiveData. Subclasses reach that LiveData
 * through protected mutable accessors, while views observe it through public read-only LiveData.
 * Subclasses combine the flags and the prebuilt parts into accessItems.
 */
package com.dalteza.fusionapplication.feature.mobileaccess

import adapter.BaseAdapterItem
import android.content.res.Resources
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import adapteritems.ActionItem
import adapteritems.ErrorBannerState
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import com.matter.uncommons.R
import kotlinx.coroutines.flow.MutableStateFlow

abstract class BaseMobileAccessViewModel(protected val resources: Resources) : ViewModel() {
    /**
     * Starts true, so Bluetooth counts as on until onBleStateChanged reports otherwise.
     */
    protected val bleState = MutableStateFlow(true)
    /**
     * Strings and drawables are resolved once at construction and are not refreshed later.
     */
    protected val bluetoothError = ErrorBannerState(
        icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_bluetooth, null),
        title = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_bluetooth)),
        message = resources.getString(R.string.mobile_access_error_service_text, resources.getString(R.string.mobile_access_bluetooth)),
    )
    /**
     * A click sets the event LiveData to Unit. LiveData keeps its last value, so an observer
     * attached later also receives the most recent click.
     */
    protected val bluetoothItem = ActionItem(
        id = "bluetooth_item",
        text = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_bluetooth)),
        actionStyle = ButtonStyle.FILLED,
        isEnabled = true,
        listener = View.OnClickListener { bluetoothEventSourceValue.value = Unit },
    )

    /**
     * locationError, locationPermissionError and backgroundPermissionError share one title. Their
     * messages differ: service off, foreground permission, background permission.
     */
    protected val locationError = ErrorBannerState(
        icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_empty_list, null),
        title = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        message = resources.getString(R.string.mobile_access_error_service_text, resources.getString(R.string.mobile_access_location_service)),
    )
    protected val locationItem = ActionItem(
        id = "location_access_item",
        text = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        actionStyle = ButtonStyle.FILLED,
        isEnabled = true,
        listener = View.OnClickListener { locationEventSourceValue.value = Unit },
    )
    protected val locationPermissionError = ErrorBannerState(
        icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_empty_list, null),
        title = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        message = resources.getString(R.string.location_fg_permission_msg),
    )
    protected val backgroundPermissionError = ErrorBannerState(
        icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_empty_list, null),
        title = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        message = resources.getString(R.string.location_bg_permission_msg),
    )
    protected val locationSettingsItem = ActionItem(
        id = "location_item",
        text = resources.getString(R.string.mobile_access_open_settings),
        actionStyle = ButtonStyle.FILLED,
        isEnabled = true,
        listener = View.OnClickListener { openSettingsEventSourceValue.value = Unit },
    )

    protected val locationEnabled = MutableStateFlow(true)

    /**
     * Stays empty until setRequiredPermissions supplies an array.
     */
    protected val requiredPermissions = MutableStateFlow(emptyArray<String>())

    /**
     * The MutableLiveData instances are private. The accessors below return these same objects,
     * typed as mutable for subclasses and as read-only for observers.
     */
    private var bluetoothEventSource = MutableLiveData<Unit>()
    private var locationEventSource = MutableLiveData<Unit>()
    private var openSettingsEventSource = MutableLiveData<Unit>()

    protected val bluetoothEventSourceValue: MutableLiveData<Unit>
        get() = bluetoothEventSource

    protected val locationEventSourceValue: MutableLiveData<Unit>
        get() = locationEventSource

    protected val openSettingsEventSourceValue: MutableLiveData<Unit>
        get() = openSettingsEventSource

    val bluetoothEnabledEvents: LiveData<Unit>
        get() = bluetoothEventSource

    val locationEvents: LiveData<Unit>
        get() = locationEventSource

    val openSettingsEvents: LiveData<Unit>
        get() = openSettingsEventSource

    /**
     * StateFlow compares values with equals, and arrays compare by identity. So any new array
     * emits, even one with the same contents.
     */
    fun setRequiredPermissions(requirePermission: Array<String>) {
        requiredPermissions.value = requirePermission
    }

    fun setLocationEnabled(enabled: Boolean) {
        locationEnabled.value = enabled
    }

    abstract val accessItems: LiveData<List<BaseAdapterItem<*>>>

    /**
     * Only STATE_ON maps to true; every other State maps to false. Repeating the same boolean
     * causes no new emission.
     */
    fun onBleStateChanged(bleState: State) {
        this.bleState.value = bleState == State.STATE_ON
    }
}
