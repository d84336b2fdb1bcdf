/*
 * Drives LocationPermissionsObserver and BluetoothObserver from a lifecycle moved by hand and
 * records what each reports. With nothing granted, resuming reports the Bluetooth permission set
 * first. Once that set is granted and the owner is resumed again, the location set follows, and
 * with both granted the report is an empty array. The Bluetooth observer reports off on resume,
 * and on after the adapter is enabled and a state-change broadcast is delivered.
 */
package com.dalteza.fusionapplication.utility

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The door list's error banners rest on these: the permission set door access lacks (the very
 * AppConsts array the door list matches), and the Bluetooth state as it changes.
 */
@RunWith(RobolectricTestRunner::class)
class DoorAccessObserversTest {

    /**
     * A bare LifecycleOwner whose registry the test moves by hand, so each resume is under its
     * control.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun missingPermissionSetAndBluetoothStateAreReported() {
        val app = RuntimeEnvironment.getApplication()
        val owner = Owner()
        val missing = mutableListOf<Array<String>>()
        val bluetooth = mutableListOf<State>()
        owner.registry.addObserver(LocationPermissionsObserver(app) { missing += it })
        owner.registry.addObserver(BluetoothObserver(app) { bluetooth += it })
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(false)

        owner.registry.currentState = Lifecycle.State.RESUMED
        // assertSame: the observer hands over the AppConsts array itself, not an equal copy.
        assertSame(AppConsts.BLUETOOTH_PERMISSIONS, missing.last())
        assertEquals(State.STATE_OFF, bluetooth.last())

        shadowOf(app).grantPermissions(*AppConsts.BLUETOOTH_PERMISSIONS)
        // Dropping to STARTED and back to RESUMED gives the observers a fresh resume, where the
        // permissions are checked again.
        owner.registry.currentState = Lifecycle.State.STARTED
        owner.registry.currentState = Lifecycle.State.RESUMED
        assertSame(AppConsts.LOCATION_PERMISSIONS, missing.last())

        shadowOf(app).grantPermissions(*AppConsts.LOCATION_PERMISSIONS)
        owner.registry.currentState = Lifecycle.State.STARTED
        owner.registry.currentState = Lifecycle.State.RESUMED
        assertTrue(missing.last().isEmpty())

        shadowOf(adapter).setEnabled(true)
        // The broadcast carries no state extra, and the looper is idled so the receiver runs
        // before the check.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(State.STATE_ON, bluetooth.last())
    }
}
