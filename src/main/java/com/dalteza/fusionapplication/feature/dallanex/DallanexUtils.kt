/*
 * Wraps the Kastle SDK singleton so the rest of the app reaches Dallanex door access through one
 * object. `initialize` starts the SDK, then posts every block queued by `addCallback` to the main
 * thread. Registration takes two calls: `registerUser` sends the e-mail, then `registerDevice`
 * turns the OTP into a `DallanexUserModel` whose PIN is still null. `newFragment` relies on that
 * split: only a stored user with a PIN skips registration. `clearDallanexData` resets both the SDK
 * and the app's stored user, while `clear` resets only the SDK.
 */
package com.dalteza.fusionapplication.feature.dallanex

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.feature.dallanex.presence.DallanexPresenceFragment
import com.dalteza.fusionapplication.feature.dallanex.registration.DallanexRegisterFragment
import com.dalteza.fusionapplication.utility.ViewUtils
import com.dallanex.kastlesdk.KSSdk
import com.dallanex.kastlesdk.ble.KSBLECallback
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel
import com.dallanex.kastlesdk.storage.preference.KSUserSettingModel

/**
 * The app's side of the Kastle BLE SDK behind Dallanex door access: registration, reader scanning
 * and unlock, and the reader settings.
 */
object DallanexUtils {

    /**
     * Tells a PIN step which flow it serves: a reset returns to the readers and clears the saved
     * reset state, and a registration ends on the success screen.
     */
    enum class PinFlow {
        REGISTRATION_PINFLOW,
        RESET_PINFLOW,
    }

    enum class ResetPinState {
        RESETPIN_INIT,
        RESETPIN_OTP_VERIFIED,
    }

    private const val MENU_ACTION = "dallanex_building_access"

    /**
     * A getter, so `KSSdk.getInstance()` is fetched again on every use rather than held in a
     * field.
     */
    private val sdk: KSSdk get() = KSSdk.getInstance()
    /**
     * Queued ready-callbacks run on the main thread, whatever thread calls `initialize`.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Blocks waiting for the SDK to be ready. The list itself is the lock for every read and
     * write.
     */
    private val readyCallbacks = mutableListOf<() -> Unit>()

    @JvmStatic
    fun initialize(context: Context) {
        sdk.initialize(context)
        // The list is copied and cleared inside the lock, so each queued block is posted once and
        // a later `initialize` does not repeat it. Posting happens outside the lock.
        val callbacks = synchronized(readyCallbacks) { readyCallbacks.toList().also { readyCallbacks.clear() } }
        callbacks.forEach { mainHandler.post(it) }
    }

    @JvmStatic
    fun initialize() {
        // Uses the application context held by `AppContextHolder`.
        initialize(AppContextHolder.getInstance().appContext)
    }

    @JvmStatic
    fun isEnabled(context: Context): Boolean = ViewUtils.isMenuEnabled(context, MENU_ACTION)

    /** Reader presence for a device registered with a PIN, else the e-mail registration. */
    @JvmStatic
    fun newFragment(context: Context): CbreFragment {
        // Lazy start, which also flushes any blocks waiting in `addCallback`.
        if (!sdk.isInitialized) initialize(context)
        // A stored user whose PIN is still null (device registered but no PIN saved yet) is sent
        // back to registration, not to the readers.
        return if (AppPreferences(context).getDallanexUser()?.pin != null) {
            DallanexPresenceFragment.newInstance()
        } else {
            DallanexRegisterFragment.create()
        }
    }

    /** Runs block once the SDK is ready: at once when it is. */
    fun addCallback(block: () -> Unit) {
        // Already initialized: the block is posted to the main thread rather than run on the
        // caller's thread.
        if (sdk.isInitialized) {
            mainHandler.post(block)
        } else {
            // Waits for the next `initialize` call. Without one, the block never runs.
            synchronized(readyCallbacks) { readyCallbacks.add(block) }
        }
    }

    fun registerUser(email: String, result: (Int, String) -> Unit) {
        // The SDK's error code and message are passed through unchanged.
        sdk.registerUser(email) { errorCode, errorMessage -> result(errorCode, errorMessage) }
    }

    /** The e-mail is not one the building's access system knows: the user must ask for access. */
    fun isTroubleRegisteringError(errorCode: Int) = errorCode == KSSdk.ERROR_USER_NOT_FOUND

    fun registerDevice(otp: String, result: (Int, String, DallanexUserModel?) -> Unit) {
        // A model is built only when the code equals `KSSdk.SUCCESS`. Its PIN starts as null, and
        // `DallanexNewPinFragment` sets it later.
        sdk.registerDevice(otp) { errorCode, errorMessage, externalNumber, cardId, virtualCard ->
            val model = if (errorCode == KSSdk.SUCCESS) DallanexUserModel(externalNumber, cardId, virtualCard, null) else null
            result(errorCode, errorMessage, model)
        }
    }

    fun checkUserStatus(result: (Int) -> Unit) {
        // The raw status is returned, and callers test it with `isInvalidUser`.
        sdk.checkUserStatus { status -> result(status) }
    }

    fun isInvalidUser(status: Int) = status == KSSdk.STATUS_INVALID

    fun startScanning(callback: KSBLECallback) = sdk.startScanning(callback)

    fun stopScanning() = sdk.stopScanning()

    fun refreshReaders() = sdk.refreshReaders()

    fun unlockReader(reader: KSBLEReaderModel?) = sdk.unlockReader(reader)

    fun getUserPreferences(): KSUserPreferenceModel? = sdk.userPreferences

    fun saveUserSettings(settings: KSUserSettingModel) = sdk.saveUserSettings(settings)

    fun saveAdvanceSettings(settings: KSAdvanceSettingModel) = sdk.saveAdvanceSettings(settings)

    /** Forgets the SDK's user and the app's Dallanex user, PIN and reset state. */
    fun clearDallanexData(context: Context) {
        // The SDK is cleared first, then null is saved over both the app's Dallanex user and the
        // reset-PIN state.
        sdk.clear()
        AppPreferences(context).apply {
            saveDallanexUser(null)
            saveResetPinState(null)
        }
    }

    @JvmStatic
    fun clear() {
        // Resets only the SDK. The user and PIN stored in `AppPreferences` stay, so `newFragment`
        // still chooses the presence screen.
        sdk.clear()
    }
}
