/*
 * Maps the system Bluetooth adapter's state onto the app's State, while the base observer listens
 * for ACTION_STATE_CHANGED broadcasts.
 */
package com.dalteza.fusionapplication.utility

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.dalteza.fusionapplication.feature.mobileaccess.model.State

/**
 * Reports the Bluetooth adapter's state while the owner is started; a phone without Bluetooth
 * reports STATE_OFF.
 */
class BluetoothObserver(context: Context, callback: (State) -> Unit) :
    StateReceiverObserver<State>(context, BluetoothAdapter.ACTION_STATE_CHANGED, callback) {

    override fun currentState(): State {
        // as? gives null instead of throwing when the service is absent or of another type.
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        // A null adapter and every adapter state not listed below, STATE_OFF included, fall to
        // else.
        return when (adapter?.state) {
            BluetoothAdapter.STATE_ON -> State.STATE_ON
            BluetoothAdapter.STATE_TURNING_ON -> State.STATE_TURNING_ON
            BluetoothAdapter.STATE_TURNING_OFF -> State.STATE_TURNING_OFF
            else -> State.STATE_OFF
        }
    }
}
