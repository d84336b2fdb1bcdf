// In this folder so that it is built with the Gallagher screens; its package is the one
// CbreApplication imports.
package startup

import android.app.Application
import com.mellarel.security.mobileaccess.MobileAccessProvider

/**
 * Sets the Gallagher SDK up when the app starts, for a phone that already holds a credential, so
 * that readers are found without opening the Gallagher screens.
 */
object SdkInitializer {

    @JvmStatic
    fun init(application: Application) {
        if (MobileAccessProvider.configure(application).mobileCredentials.isNotEmpty()) {
            gallagher.SdkInitializer.initialize(application)
        }
    }
}
