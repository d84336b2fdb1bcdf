package com.dalteza.fusionapplication.feature.openpath

/**
 * A door row's state: locked until an unlock is asked for, connecting while it runs, then unlocked
 * or failed until it falls back to locked.
 */
enum class DoorStatus {
    STATE_LOCKED,
    STATE_CONNECTING,
    STATE_UNLOCKED,
    STATE_FAILED,
}
