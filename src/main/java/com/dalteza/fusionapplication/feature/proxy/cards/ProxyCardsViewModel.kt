/*
 * Keeps the items of the Proxy cards list and rebuilds all of them whenever one of four pieces of
 * state changes: whether Bluetooth is on, whether location services are on, an optional warning
 * message, and the cards last built. The list runs in a fixed order: service banners, then the
 * warning with its button, then the cards, then the contact-support action. refreshCards is the
 * only path that rebuilds the cards; the other setters only redraw the items around them. Buttons
 * report taps by setting one of the Unit events.
 */
package com.dalteza.fusionapplication.feature.proxy.cards

import adapter.BaseAdapterItem
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import adapteritems.ActionItem
import adapteritems.ErrorBannerState
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.common.base.SessionManager
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import com.matter.uncommons.R
import theme.Resource

/**
 * The Proxy cards screen: the user's card, with warnings when Bluetooth, location or the location
 * permission stand in the way, and the contact-support action.
 */
class ProxyCardsViewModel(
    private val resources: ResourceProvider,
    private val sessionManager: SessionManager,
) : ViewModel() {

    private val mutableCardsState = MutableLiveData<Resource<List<BaseAdapterItem<*>>>>()
    private val mutableHideKeyboardEvent = MutableLiveData<Unit>()
    private val mutablePermissionEvent = MutableLiveData<Unit>()
    private val mutableOpenSettingsEvent = MutableLiveData<Unit>()
    private val mutableTroubleRegisterEvent = MutableLiveData<Unit>()

    val cardsState: LiveData<Resource<List<BaseAdapterItem<*>>>> get() = mutableCardsState
    val hideKeyboardEvent: LiveData<Unit> get() = mutableHideKeyboardEvent
    val permissionEvent: LiveData<Unit> get() = mutablePermissionEvent
    val openSettingsEvent: LiveData<Unit> get() = mutableOpenSettingsEvent
    val troubleRegisterEvent: LiveData<Unit> get() = mutableTroubleRegisterEvent

    /**
     * Both start as on, so no service banner shows until a callback reports otherwise.
     */
    private var bluetoothOn = true
    private var locationOn = true
    @StringRes
    private var warningMessage: Int? = null
    private var cards: List<BaseAdapterItem<*>> = emptyList()

    fun locationServicesEnabled(enabled: Boolean) {
        locationOn = enabled
        publish()
    }

    fun bluetoothCallback(state: State) {
        // Any state other than STATE_ON counts as off and shows the Bluetooth banner.
        bluetoothOn = state == State.STATE_ON
        publish()
    }

    /**
     * Null removes the warning banner and its button.
     */
    fun setWarningMessage(@StringRes message: Int?) {
        warningMessage = message
        publish()
    }

    /** Builds the card again; the screen may arrive from the code entry with the keyboard up. */
    fun refreshCards() {
        mutableHideKeyboardEvent.value = Unit
        // Loading still holds the cards from before, so the list does not empty while they are
        // rebuilt.
        mutableCardsState.value = Resource.Loading(items())
        // When not authenticated, the list keeps its banners and the support action but shows no
        // card.
        cards = if (ProxyManager.isAuthenticated) ProxyManager.buildCards(sessionManager) else emptyList()
        publish()
    }

    private fun publish() {
        mutableCardsState.value = Resource.Success(items())
    }

    private fun items(): List<BaseAdapterItem<*>> {
        val items = mutableListOf<BaseAdapterItem<*>>()
        // Both banners can show at once, with Bluetooth first.
        if (!bluetoothOn) items += banner(R.string.mobile_access_bluetooth)
        if (!locationOn) items += banner(R.string.mobile_access_location_service)
        // The title is the location service text for every warning message.
        warningMessage?.let { message ->
            items += ErrorBannerState(
                icon = null,
                title = resources.getString(R.string.mobile_access_location_service),
                message = resources.getString(message),
            )
            // The background permission is granted in the app's settings; the foreground one is asked for.
            val event = if (message == R.string.mobile_access_location_bg_warning) mutableOpenSettingsEvent else mutablePermissionEvent
            // Both events share this id, and at most one such button is in the list.
            items += action("location_permission", resources.getString(R.string.mobile_access_open_settings), ButtonStyle.FILLED, event)
        }
        items += cards
        // Added last and unconditionally, so the support action shows even with no cards.
        items += action("contact_support", resources.getString(R.string.mobile_access_contact_support), ButtonStyle.TEXT, mutableTroubleRegisterEvent)
        return items
    }

    /**
     * The service's name fills both strings; for Bluetooth, for example, the title formats
     * mobile_access_enable_service with the mobile_access_bluetooth text.
     */
    private fun banner(@StringRes service: Int): BaseAdapterItem<*> {
        val name = resources.getString(service)
        return ErrorBannerState(
            icon = null,
            title = resources.getString(R.string.mobile_access_enable_service, name),
            message = resources.getString(R.string.mobile_access_error_service_text, name),
        )
    }

    /**
     * Each tap sets the given event to Unit, and the button is always enabled.
     */
    private fun action(id: String, text: String, style: ButtonStyle, event: MutableLiveData<Unit>) = ActionItem(
        id = id,
        text = text,
        actionStyle = style,
        isEnabled = true,
        listener = View.OnClickListener { event.value = Unit },
    )
}
