package com.dalteza.fusionapplication.utility

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Reports a device state to its callback while the owner is started: once on start, then on each
 * broadcast of the given action, until stop.
 */
abstract class StateReceiverObserver<T>(
    protected val context: Context,
    private val action: String,
    private val callback: (T) -> Unit,
) : LifecycleEventObserver {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = callback(currentState())
    }

    /** The state now. */
    protected abstract fun currentState(): T

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                context.registerReceiver(receiver, IntentFilter(action))
                callback(currentState())
            }
            Lifecycle.Event.ON_STOP -> context.unregisterReceiver(receiver)
            else -> {}
        }
    }
}
