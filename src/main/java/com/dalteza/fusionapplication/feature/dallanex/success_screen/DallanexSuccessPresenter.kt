package com.dalteza.fusionapplication.feature.dallanex.success_screen

import android.bluetooth.BluetoothAdapter
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.feature.mobileaccess.model.State

class DallanexSuccessPresenter : BasePresenter() {

    /**
     * Null when the device has no Bluetooth adapter; refreshBluetoothState then does nothing, and
     * the button keeps the state the layout gives it.
     */
    private val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    /**
     * Null while the fragment is paused, so every view?. call here becomes a no-op.
     */
    var view: DallanexSuccessView? = null

    /**
     * Handles Bluetooth state changes and updates view
     */
    fun bluetoothCallback(state: State) {
        // Only STATE_OFF and STATE_ON change the screen; any other State leaves it as it was.
        when (state) {
            State.STATE_OFF -> {
                view?.displayBluetoothError(true)
                view?.enableStartUsingButton(false)
            }
            State.STATE_ON -> {
                // Only this callback path hides loading; refreshBluetoothState does not.
                view?.hideLoading()
                view?.displayBluetoothError(false)
                view?.enableStartUsingButton(true)
            }
            else -> {
            }
        }
    }

    /**
     * Opens device Bluetooth settings
     */
    fun openBluetoothSettings() {
        view?.launchBluetoothSettings()
    }

    /**
     * Navigates to Dallanex presence screen
     */
    fun openDallanexPresence() {
        view?.navigateToDallanexPresenceScreen()
    }

    /**
     * Checks current Bluetooth state and updates view accordingly
     */
    fun refreshBluetoothState() {
        bluetoothAdapter?.let { adapter ->
            when (adapter.isEnabled) {
                false -> {
                    view?.displayBluetoothError(true)
                    view?.enableStartUsingButton(false)
                }
                true -> {
                    view?.displayBluetoothError(false)
                    view?.enableStartUsingButton(true)
                }
            }
        }
    }

    interface DallanexSuccessView : BasePresenter.BaseView {
        /**
         * Shows or hides Bluetooth error message
         */
        fun displayBluetoothError(show: Boolean)

        /**
         * Enables or disables the start using button
         */
        fun enableStartUsingButton(enable: Boolean)

        /**
         * Launches Bluetooth settings screen
         */
        fun launchBluetoothSettings()

        /**
         * Navigates to Dallanex presence screen
         */
        fun navigateToDallanexPresenceScreen()
    }
}
