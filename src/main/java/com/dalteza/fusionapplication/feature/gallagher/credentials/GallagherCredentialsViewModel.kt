/*
 * The screen's inputs (Bluetooth, NFC and location state, and an optional location warning) each
 * set one field and call refresh. refresh rebuilds the whole row list from those fields and the
 * SDK's current credentials, then publishes it through state. The inputs can arrive in any order,
 * since every refresh reads all of them. The rows' buttons only set Unit on one of the event
 * LiveData, and whatever observes each event decides what follows.
 */
package com.dalteza.fusionapplication.feature.gallagher.credentials

import adapter.BaseAdapterItem
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import adapteritems.ActionItem
import adapteritems.ErrorBannerState
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.feature.chubb.ChubbCredentialItem
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import com.matter.uncommons.R
import com.mellarel.security.mobileaccess.MobileAccessProvider
import theme.Resource

/**
 * The Gallagher credentials screen: the phone's credentials as access cards, with warnings for
 * Bluetooth, NFC and location when they stand in the way, and the actions the screen offers
 * (add access, contact support, the settings those warnings lead to).
 */
class GallagherCredentialsViewModel(
    private val resourceWrapper: ResourceWrapper,
    private val buildConfigMetadata: AppContextHolder,
) : ViewModel() {

    private val state = MutableLiveData<Resource<List<BaseAdapterItem<*>>>>()
    private val newAccessEvent = MutableLiveData<Unit>()
    private val openBluetoothSettingsEvent = MutableLiveData<Unit>()
    private val openNfcSettingsEvent = MutableLiveData<Unit>()
    private val contactSupportEvent = MutableLiveData<Unit>()
    private val requestLocationPermissionEvent = MutableLiveData<Unit>()
    private val openLocationSettingsEvent = MutableLiveData<Unit>()

    /**
     * The service flags start on, so no warning row appears until a callback reports a service
     * off.
     */
    private var bluetoothOn = true
    private var nfcOn = true
    private var locationOn = true
    /**
     * Null shows no permission banner; otherwise this string resource becomes the banner's message
     * under the location-service title.
     */
    @StringRes
    private var locationWarning: Int? = null

    fun getState(): LiveData<Resource<List<BaseAdapterItem<*>>>> = state
    fun getNewAccessEvent(): LiveData<Unit> = newAccessEvent
    fun getOpenBluetoothSettingsEvent(): LiveData<Unit> = openBluetoothSettingsEvent
    fun getOpenNfcSettingsEvent(): LiveData<Unit> = openNfcSettingsEvent
    fun getContactSupportEvent(): LiveData<Unit> = contactSupportEvent
    fun getRequestLocationPermissionEvent(): LiveData<Unit> = requestLocationPermissionEvent
    fun getOpenLocationSettingsEvent(): LiveData<Unit> = openLocationSettingsEvent

    fun locationServicesEnabled(enabled: Boolean) {
        locationOn = enabled
        refresh()
    }

    fun bluetoothCallback(bluetoothState: State) {
        // Any state other than STATE_ON counts as off and adds a warning.
        bluetoothOn = bluetoothState == State.STATE_ON
        refresh()
    }

    fun nfcCallback(nfcState: State) {
        nfcOn = nfcState == State.STATE_ON
        refresh()
    }

    fun setLocationWarning(@StringRes warning: Int?) {
        locationWarning = warning
        refresh()
    }

    fun refresh() {
        // setValue must run on the main thread; active observers get Loading and then the result
        // straight after, within this call.
        state.value = Resource.Loading()
        state.value = try {
            Resource.Success(items())
        } catch (e: RuntimeException) {
            Resource.Failure(e)
        }
    }

    private fun items(): List<BaseAdapterItem<*>> {
        val items = mutableListOf<BaseAdapterItem<*>>()
        // Row order: the Bluetooth, NFC and location-service warnings, then the permission banner
        // and its button, one card per credential, then add access and contact support.
        if (!bluetoothOn) items += warning(R.string.mobile_access_bluetooth, openBluetoothSettingsEvent)
        if (!nfcOn) items += warning(R.string.gallagher_nfc, openNfcSettingsEvent)
        if (!locationOn) items += warning(R.string.mobile_access_location_service, openLocationSettingsEvent)
        locationWarning?.let { warning ->
            items += ErrorBannerState(
                icon = icon(),
                title = resourceWrapper.getString(R.string.mobile_access_location_service),
                message = resourceWrapper.getString(warning),
            )
            items += action("location_permission", resourceWrapper.getString(R.string.mobile_access_open_settings), ButtonStyle.FILLED, requestLocationPermissionEvent)
        }
        // The user from the app config is read on every refresh and printed on every card; only
        // the facility name differs between cards.
        val user = buildConfigMetadata.appContext.let { com.dalteza.fusionapplication.utility.ViewUtils.getCbreConfig(it).getUser() }
        // With no credentials the list holds only the warnings and the two closing actions.
        MobileAccessProvider.getInstance().mobileCredentials.forEach { credential ->
            items += ChubbCredentialItem("${user.firstName} ${user.lastName}", credential.facilityName)
        }
        items += action("new_access", resourceWrapper.getString(R.string.gallagher_add_access), ButtonStyle.FILLED, newAccessEvent)
        items += action("contact_support", resourceWrapper.getString(R.string.mobile_access_contact_support), ButtonStyle.TEXT, contactSupportEvent)
        return items
    }

    /**
     * Example: for a service named Bluetooth this gives a banner titled with the enable text and a
     * button with id enable_Bluetooth, so the id follows the localized name.
     */
    private fun warning(@StringRes service: Int, event: MutableLiveData<Unit>): List<BaseAdapterItem<*>> {
        val name = resourceWrapper.getString(service)
        return listOf(
            ErrorBannerState(
                icon = icon(),
                title = resourceWrapper.getString(R.string.mobile_access_enable_service, name),
                message = resourceWrapper.getString(R.string.mobile_access_error_service_text, name),
            ),
            action("enable_$name", resourceWrapper.getString(R.string.mobile_access_enable_service, name), ButtonStyle.FILLED, event),
        )
    }

    /**
     * Loaded anew for each banner from the app context's resources.
     */
    private fun icon() = ResourcesCompat.getDrawable(buildConfigMetadata.appContext.resources, R.drawable.ic_mobile_access_empty_list, null)

    /**
     * Every action row is enabled, and a click only sets Unit on its event.
     */
    private fun action(id: String, text: String, style: ButtonStyle, event: MutableLiveData<Unit>) = ActionItem(
        id = id,
        text = text,
        actionStyle = style,
        isEnabled = true,
        listener = View.OnClickListener { event.value = Unit },
    )
}
