package app.text

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import androidx.core.content.FileProvider
import com.dalteza.fusionapplication.utility.GPSUtility
import java.io.File
import java.io.FileOutputStream

/** Starting system screens and other apps, and the bitmap steps before an upload. */
object ActivityUtils {

    /** Starts the intent; false when no app on the device handles it. */
    @JvmStatic
    fun startActivitySafely(intent: Intent, context: Context): Boolean = try {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    @JvmStatic
    fun startActivity(intent: Intent, context: Context) {
        startActivitySafely(intent, context)
    }

    @JvmStatic
    fun startIntent(intent: Intent, context: Context) {
        startActivitySafely(intent, context)
    }

    /** Opens the uri in the app that views it, or runs orElse when there is none. */
    @JvmStatic
    fun startOrElse(uri: Uri, context: Context, orElse: Runnable) {
        if (!startActivitySafely(Intent(Intent.ACTION_VIEW, uri), context)) orElse.run()
    }

    @JvmStatic
    fun openUri(uri: Uri, context: Context) {
        startActivitySafely(Intent(Intent.ACTION_VIEW, uri), context)
    }

    @JvmStatic
    fun openSettings(context: Context, action: String) {
        startActivitySafely(Intent(action), context)
    }

    @JvmStatic
    fun openAppSettings(context: Context) {
        startActivitySafely(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)),
            context
        )
    }

    @JvmStatic
    fun openBluetoothSettings(context: Context) = openSettings(context, Settings.ACTION_BLUETOOTH_SETTINGS)

    @JvmStatic
    fun openLocationSettings(context: Context) = openSettings(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS)

    /** Asks the system to turn Bluetooth on. */
    @JvmStatic
    fun enableBluetooth(context: Context) {
        startActivitySafely(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), context)
    }

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean = GPSUtility(context).isGPSEnabled()

    /** Hides the soft keyboard of the activity's focused view. */
    @JvmStatic
    fun hideKeyboard(context: Context?) {
        val view = (context as? Activity)?.currentFocus ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The bitmap scaled so that its longer side is newSize, keeping its proportions. */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, newSize: Int, filter: Boolean): Bitmap {
        val ratio = newSize.toFloat() / maxOf(bitmap.width, bitmap.height)
        return Bitmap.createScaledBitmap(
            bitmap, maxOf(1, (bitmap.width * ratio).toInt()), maxOf(1, (bitmap.height * ratio).toInt()), filter
        )
    }

    /** The bitmap made no larger than maxSize on its longer side. */
    @JvmStatic
    fun resizeBitmap(bitmap: Bitmap, maxSize: Int): Bitmap =
        if (maxOf(bitmap.width, bitmap.height) <= maxSize) bitmap else scaleBitmap(bitmap, maxSize, true)

    /** Writes the bitmap as a JPEG into the cache and gives its content uri; null when it can't be written. */
    @JvmStatic
    fun saveBitmapToUri(bitmap: Bitmap, context: Context): Uri? = try {
        val file = File(context.cacheDir, "upload_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        FileProvider.getUriForFile(context, context.packageName + ".provider", file)
    } catch (e: Exception) {
        null
    }
}
