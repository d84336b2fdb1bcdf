/*
 * Hands the application, the app secret and the chosen service classes to AppCenter.start.
 */
package app.services

import android.app.Application
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.AppCenterService

/** Starts App Center with the given services. */
object ServiceLauncher {
    @JvmStatic
    fun start(application: Application, appSecret: String, vararg services: Class<out AppCenterService>) {
        // The spread operator passes the vararg classes on as separate arguments.
        AppCenter.start(application, appSecret, *services)
    }
}
