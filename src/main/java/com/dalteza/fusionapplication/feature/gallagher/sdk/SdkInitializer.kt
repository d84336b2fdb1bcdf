// In this folder so that it is built with the Gallagher screens; its package is the one the
// credentials screen imports.
package sdk

import android.app.Application
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.mellarel.security.mobileaccess.BluetoothScanMode

/**
 * The credentials screen's view of the Gallagher SDK set-up (gallagher.SdkInitializer).
 */
object SdkInitializer {

    /** The scan mode the user chose: whether readers are looked for in the background. */
    fun getBluetoothScanMode(): BluetoothScanMode =
        gallagher.SdkInitializer.getBluetoothScanMode(AppPreferences(AppContextHolder.getInstance().appContext))

    fun initialize(context: Application) {
        gallagher.SdkInitializer.initialize(context)
    }
}
