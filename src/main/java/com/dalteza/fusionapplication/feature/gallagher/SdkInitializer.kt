// In this folder so that it is built with the Gallagher screens it opens; its package is the one
// MainActivity imports.
package gallagher

import android.app.Application
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.feature.gallagher.credentials.GallagherCredentialsFragment
import com.dalteza.fusionapplication.feature.gallagher.invitation.GallagherInvitationFragment
import com.dalteza.fusionapplication.feature.gallagher.registration.GallagherRegistrationFragment
import com.mellarel.security.mobileaccess.BluetoothConnectionSensitivity
import com.mellarel.security.mobileaccess.BluetoothScanMode
import com.mellarel.security.mobileaccess.MobileAccess
import com.mellarel.security.mobileaccess.MobileAccessProvider

/**
 * Sets the Gallagher credential SDK up with the user's settings, and picks the screen Gallagher
 * access opens on.
 */
object SdkInitializer {

    /** Configures the SDK, applies the settings, and scans for readers while the phone holds a credential. */
    @JvmStatic
    fun initialize(application: Application): MobileAccess {
        val mobileAccess = applySettings(application)
        mobileAccess.setScanning(mobileAccess.mobileCredentials.isNotEmpty())
        return mobileAccess
    }

    @JvmStatic
    fun applySettings(application: Application): MobileAccess {
        val mobileAccess = MobileAccessProvider.configure(application)
        val preferences = AppPreferences(application)
        mobileAccess.setBluetoothBackgroundScanMode(getBluetoothScanMode(preferences))
        mobileAccess.setBluetoothConnectionSensitivity(sensitivity(preferences))
        mobileAccess.setIsNfcPreferred(preferences.isGallagherNfc)
        mobileAccess.setAutomaticAccessEnabled(preferences.isGallagherAutoAccess)
        return mobileAccess
    }

    fun getBluetoothScanMode(preferences: AppPreferences): BluetoothScanMode =
        BluetoothScanMode.values().getOrElse(preferences.gallagherBleBg) { BluetoothScanMode.FOREGROUND_ONLY }

    fun sensitivity(preferences: AppPreferences): BluetoothConnectionSensitivity =
        BluetoothConnectionSensitivity.values().getOrElse(preferences.gallagherBleSensitivity.toInt()) { BluetoothConnectionSensitivity.LOW }

    /** The credentials when the phone holds one, else the entry screen (register or request access). */
    @JvmStatic
    fun newAccessFragment(application: Application, title: String?): CbreFragment =
        if (MobileAccessProvider.configure(application).mobileCredentials.isNotEmpty()) {
            GallagherCredentialsFragment.newInstance(title)
        } else {
            GallagherInvitationFragment.newInstance(title)
        }

    /** The deep link's item is an invitation code: registration opens with it filled in. */
    @JvmStatic
    fun newAccessFragmentForItem(application: Application, title: String?, invitationCode: String?): CbreFragment =
        if (invitationCode.isNullOrBlank()) {
            newAccessFragment(application, title)
        } else {
            GallagherRegistrationFragment.newInstance(title, invitationCode)
        }
}
