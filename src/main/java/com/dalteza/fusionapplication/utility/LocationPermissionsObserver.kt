package com.dalteza.fusionapplication.utility

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dalteza.fusionapplication.common.consts.AppConsts

/**
 * On each resume (the user may come back from granting them), reports which permission set door
 * access still lacks: AppConsts.BLUETOOTH_PERMISSIONS or AppConsts.LOCATION_PERMISSIONS, those very
 * arrays, or an empty array when nothing is missing.
 */
class LocationPermissionsObserver(
    private val context: Context,
    private val callback: (Array<String>) -> Unit,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME) return
        callback(
            when {
                !LocationPermissionHelper.hasPermissions(context, AppConsts.BLUETOOTH_PERMISSIONS) -> AppConsts.BLUETOOTH_PERMISSIONS
                !LocationPermissionHelper.hasPermissions(context, AppConsts.LOCATION_PERMISSIONS) -> AppConsts.LOCATION_PERMISSIONS
                else -> emptyArray()
            }
        )
    }
}
