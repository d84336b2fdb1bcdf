/*
 * Builds the rows for the credential screen and publishes them as a Resource.Success through
 * uiState. Each NFC state report rebuilds the list from scratch. The warning row it may add calls
 * back into this class either to remove itself or to fire the one-shot settings event that the
 * fragment listens for.
 */
package com.dalteza.fusionapplication.feature.chubb

import adapter.BaseAdapterItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.text.handOnce
import app.text.isNfcWarning
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.UserModel
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import com.dalteza.fusionapplication.utility.getCbreConfig
import nfc.NfcWarningItem
import theme.Resource

class ChubbViewModel(
    private val resourceWrapper: ResourceWrapper,
    contextWrapper: AppContextHolder
) : ViewModel() {

    private val _uiState = MutableLiveData<Resource<List<BaseAdapterItem<*>>>>()
    val uiState: LiveData<Resource<List<BaseAdapterItem<*>>>> get() = _uiState

    private val _openSettingsEvent = MutableLiveData<Unit?>()
    val openSettingsEvent: LiveData<Unit?> get() = _openSettingsEvent

    /**
     * The same list instance is changed and published in every Success, so observers receive this
     * object itself.
     */
    private val items = mutableListOf<BaseAdapterItem<*>>()
    /**
     * User and tenant are read once, when the ViewModel is built, so later changes to that config
     * do not reach the card.
     */
    private val user: UserModel = getCbreConfig(contextWrapper.appContext).userDetails
    private val tenant: String = getCbreConfig(contextWrapper.appContext).buildingData.tenant

    private var nfcState: State = State.STATE_ON

    private fun dismissNfcWarning() {
        val existingIndex = items.indexOfFirst { it.isNfcWarning() }
        if (existingIndex != -1) {
            items.removeAt(existingIndex)
        }
        // Uses value rather than postValue, so the update is applied at once and must run on the
        // main thread.
        _uiState.value = Resource.Success(items)
    }

    private fun openNfcSettings() {
        _openSettingsEvent.handOnce(Unit)
    }

    private fun refreshItems() {
        items.clear()

        when (nfcState) {
            State.STATE_OFF -> {
                // Insert warning if not present
                if (items.none { it.isNfcWarning() }) {
                    val warning = NfcWarningItem.create(
                        resourceWrapper,
                        ::dismissNfcWarning,
                        ::openNfcSettings
                    )
                    // Index 0 keeps the warning above the credential card. STATE_OFF yields
                    // [warning, card] and STATE_ON yields [card].
                    items.add(0, warning)
                }
            }

            State.STATE_ON -> {
                // Remove warning if present
                val existingIndex = items.indexOfFirst { it.isNfcWarning() }
                if (existingIndex != -1) {
                    items.removeAt(existingIndex)
                }
            }

            else -> {}
        }
        // Add card at the bottom
        items.add(
            ChubbCredentialItem(
                userName = "${user.firstName} ${user.lastName}",
                tenantName = tenant
            )
        )

        // Update UI
        _uiState.postValue(Resource.Success(items))
    }

    /**
     * Called from the fragment's onResume and from its NfcObserver. Any State other than ON or OFF
     * leaves the warning out.
     */
    fun nfcCallback(nfcState: State) {
        this.nfcState = nfcState
        refreshItems()
    }
}
