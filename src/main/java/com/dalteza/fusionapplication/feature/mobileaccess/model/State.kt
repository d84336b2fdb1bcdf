package com.dalteza.fusionapplication.feature.mobileaccess.model

/**
 * The Bluetooth adapter's state, as BluetoothObserver reports it.
 */
enum class State {
    STATE_OFF,
    STATE_TURNING_ON,
    STATE_ON,
    STATE_TURNING_OFF,
}
