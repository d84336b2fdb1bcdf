package com.dalteza.fusionapplication.utility

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.matter.uncommons.R

/**
 * Checks and asks for the permissions door access needs (location, and Bluetooth on Android 12 and
 * later). A permission the user has turned down for good can only be granted in the app's settings,
 * so then a dialog leads there. The AppPreferences the callers hand in are not needed for this.
 */
object LocationPermissionHelper {

    const val LOCATION_PERMISSION_REQUEST_CODE = 4201

    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    fun hasMissingPermissions(activity: Activity, permissions: Array<String>): Boolean = !hasPermissions(activity, permissions)

    @JvmStatic
    fun hasDeniedPermissions(activity: Activity, permissions: Array<String>): Boolean = !hasPermissions(activity, permissions)

    /** Asks for what door access lacks: location first, then the background location. */
    @JvmStatic
    fun requestLocationPermission(activity: Activity, preferences: AppPreferences) {
        val missing = when {
            !hasPermissions(activity, AppConsts.BLUETOOTH_PERMISSIONS) -> AppConsts.BLUETOOTH_PERMISSIONS
            !hasPermissions(activity, AppConsts.FOREGROUND_LOCATION_PERMISSIONS) -> AppConsts.FOREGROUND_LOCATION_PERMISSIONS
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !hasPermissions(activity, AppConsts.BACKGROUND_LOCATION_PERMISSIONS) -> AppConsts.BACKGROUND_LOCATION_PERMISSIONS
            else -> return
        }
        requestPermissions(activity, preferences, activity.getText(R.string.location_fg_permission_msg), missing, LOCATION_PERMISSION_REQUEST_CODE) {}
    }

    @JvmStatic
    fun requestPermission(activity: Activity, preferences: AppPreferences) = requestLocationPermission(activity, preferences)

    @JvmStatic
    fun requestLocationPermissions(activity: Activity, preferences: AppPreferences) = requestLocationPermission(activity, preferences)

    /** Explains why location is needed, then asks (or leads to the settings when it can't be asked). */
    @JvmStatic
    fun showPermissionRationale(activity: Activity, preferences: AppPreferences) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.location_fg_permission_msg)
            .setPositiveButton(R.string.mobile_access_open_settings) { _, _ -> requestLocationPermission(activity, preferences) }
            .setNegativeButton(R.string.mobile_access_close, null)
            .show()
    }

    /**
     * Runs onGranted when the permissions are held; otherwise asks for them with requestCode (the
     * answer comes to the activity), or, when the system would no longer ask, shows prompt with a
     * way to the app's settings.
     */
    @JvmStatic
    fun requestPermissions(
        activity: Activity,
        preferences: AppPreferences,
        prompt: CharSequence,
        permissions: Array<String>,
        requestCode: Int,
        onGranted: () -> Unit,
    ) {
        if (hasPermissions(activity, permissions)) {
            onGranted()
            return
        }
        // The system asks no more once the user has turned a permission down for good: that is a
        // permission asked for before that no longer needs a rationale.
        val requests = activity.getSharedPreferences("permission_requests", Context.MODE_PRIVATE)
        val asked = permissions.any { requests.getBoolean(it, false) }
        val canAsk = permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        if (asked && !canAsk) {
            AlertDialog.Builder(activity)
                .setMessage(prompt)
                .setPositiveButton(R.string.mobile_access_open_settings) { _, _ ->
                    activity.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                    )
                }
                .setNegativeButton(R.string.mobile_access_close, null)
                .show()
        } else {
            requests.edit().apply { permissions.forEach { putBoolean(it, true) } }.apply()
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }
}
