package com.dalteza.fusionapplication.feature.proxy

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build

import co.proxy.sdk.ProxySDK
import co.proxy.sdk.ProxySDKConfig
import co.proxy.sdk.ProxySDKEnv
import co.proxy.sdk.api.Presence
import co.proxy.sdk.api.Token
import co.proxy.sdk.api.http.ApiCallback
import co.proxy.sdk.services.BleAdvertiserServiceListener
import co.proxy.sdk.services.BleScannerServiceListener
import co.proxy.sdk.services.NotificationInfo
import co.proxy.sdk.services.ProxyOperation
import co.proxy.sdk.util.EmailUtil

import app.text.ActivityUtils
import card.CardItem
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.base.SessionManager
import com.dalteza.fusionapplication.common.consts.AppConsts.BACKGROUND_LOCATION_PERMISSIONS
import com.dalteza.fusionapplication.common.consts.AppConsts.FOREGROUND_LOCATION_PERMISSIONS
import com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsFragment
import com.dalteza.fusionapplication.feature.proxy.checkuser.ProxyCheckUserFragment
import com.dalteza.fusionapplication.feature.splash.SplashActivity
import com.dalteza.fusionapplication.utility.LocationPermissionHelper
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ProxyManager {

    // ----------------------------- State -----------------------------

    private lateinit var sharedPrefs: AppPreferences
    var errorListener: ScannerErrorListener? = null

    // ------------------------- Public Queries ------------------------

    /** True when the SDK has a valid auth token/session. */
    @JvmStatic
    val isAuthenticated: Boolean
        get() = ProxySDK.isAuth()

    /** Persisted preference controlling whether Proxy's scanner may auto-run on this device. */
    val isStoredEnabled: Boolean
        get() = sharedPrefs.isProxyAutoScanning

    // --------------------- Scanner/Signal Orchestration --------------

    /**
     * Enables or disables the scanner preference and immediately applies it
     * (starting or stopping BLE services as appropriate).
     */
    fun setProxyEnabled(enabled: Boolean) {
        // The preference is stored first because applySignalSetting re-reads it through
        // syncSignalEnabled.
        sharedPrefs.setProxyAutoScanning(enabled)
        applySignalSetting(enabled)
    }

    /**
     * Recomputes whether BLE signaling should run based on configuration,
     * feature availability, SDK auth state, and the stored preference.
     * Starts/stops BLE services accordingly and returns the effective state.
     */
    @JvmStatic
    fun syncSignalEnabled(context: Context): Boolean {

        val mConfig = ViewUtils.getCbreConfig(context)
        // Proxy counts as available when the building flag is set or a menu entry has action
        // "proxy_building_access"; a null menu counts as no such entry.
        if (mConfig.buildingData.isProxyEnabled || mConfig.menu?.any { x -> x.action == "proxy_building_access" } == true) {
            // Initializing here also assigns sharedPrefs, which the next line reads.
            if (!ProxySDK.getInitStatus()) {
                    initProxySdk(context = context)
            }
            // Signalling runs only when the SDK reports auth and the stored preference is on.
            val autoEnabled = isAuthenticated && sharedPrefs.isProxyAutoScanning
            // This only stops services. Starting is left to callers such as applySignalSetting, so
            // a sync alone never begins scanning.
            if (!autoEnabled)
                ProxySDK.stopBleServices(context)
            ProxySDK.getSignalEnabledSetting().set(autoEnabled)
            return autoEnabled
        }
        // Without Proxy for this building, services stop and the setting is forced off whatever
        // the preference or auth state. The SDK is not initialized on this path.
        ProxySDK.stopBleServices(context)
        ProxySDK.getSignalEnabledSetting().set(false)
        return false
    }

    /**
     * Starts BLE services when enabled and allowed; otherwise stops them and
     * forces the signal setting off.
     */
    private fun applySignalSetting(enabled: Boolean) {
        if (enabled) {
            val ctx = AppContextHolder.getInstance().appContext
            // Even when enabled is true, services start only if building config, auth and the
            // stored preference all allow it.
            val auto = syncSignalEnabled(ctx)
            if (auto)
            startBleServices(AppContextHolder.getInstance().appContext)
        } else {
            // Disabling skips the config and auth checks and always stops services.
            ProxySDK.stopBleServices(AppContextHolder.getInstance().appContext)
            ProxySDK.getSignalEnabledSetting().set(false)
        }
    }

    // ----------------------------- Errors ----------------------------

    /** Lightweight carrier for SDK error info. */
    class ReaderError(val errorType: String?, val errorCode: String?) {
        /**
         * Both nullable fields must match. Two errors whose fields are both null are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReaderError) return false

            if (errorType != other.errorType) return false
            if (errorCode != other.errorCode) return false

            return true
        }

        override fun hashCode(): Int {
            // A null field hashes as 0, so equal errors share a hash. For example, both fields
            // null gives 31 * 0 + 0 = 0.
            var result = errorType?.hashCode() ?: 0
            result = 31 * result + (errorCode?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ReaderError(errorType=$errorType, errorCode=$errorCode)"
        }
    }

    // ------------------------------- UI ------------------------------

    /**
     * Initializes the SDK if needed and returns a Fragment that represents the
     * correct Proxy flow (check-user or cards list), depending on auth state.
     */
    @JvmStatic
    fun createProxyFragment(
        context: Context
    ): CbreFragment {
        if (!ProxySDK.getInitStatus()) {
            initProxySdk(context = context)
        }

        // The flow is chosen once, at creation. A later auth change does not swap the returned
        // fragment.
        return if (isAuthenticated) {
            ProxyCardsFragment.create()
        } else ProxyCheckUserFragment.newInstance()
    }

    // --------------------------- SDK Init/Config ---------------------

    /**
     * Initialize the Proxy SDK with the given context. Builds the
     * NotificationInfo and ProxySDKConfig, then calls ProxySDK.init.
     */
    @JvmStatic
    fun initProxySdk(context: Context) {
        val resources = context.resources
        
            // This is the only assignment of sharedPrefs. Reading isStoredEnabled, or calling
            // setProxyEnabled or setClientId, before any init throws
            // UninitializedPropertyAccessException.
            sharedPrefs = AppPreferences(context)

        val clientId = sharedPrefs.clientId ?: ""

        val notificationInfo = NotificationInfo.Builder()
            .setSmallIcon(R.drawable.ic_launcher_notification)
            .setTitle(resources.getString(R.string.proxy_notification_title))
            .setText(resources.getString(R.string.proxy_notification_body))
            .setLauncherActivity(SplashActivity::class.java)
            .setColor(R.color.dark_gray)
            .setGeoFenceNotificationId(9001)
            .setForegroundServiceNotificationId(9002)
            .setNotificationChannelName(resources.getString(R.string.proxy_notification_channel_name))
            .build()

        val sdkConfig = ProxySDKConfig.Builder()
            .setAppId("com.example.workspace")
            .setClientId(clientId)
            .setEnv(ProxySDKEnv.PROD)
            .setFileLoggingEnabled(true)
            .setDefaultNotificationInfo(notificationInfo)
            .build()

        // The SDK receives the application context, not the context passed in.
        ProxySDK.init(context.applicationContext, sdkConfig)
    }

    // --------------------------- Service Control ---------------------

    /**
     * Starts BLE advertiser/scanner services if they're not already running.
     * Wires up basic listeners and surfaces scanner errors to [errorListener].
     */
    @JvmStatic
    fun startBleServices(context: Context) {
        // The guard keeps a second call from starting services that are already running.
        if (!ProxySDK.areBleServicesRunning(context)) {
            ProxySDK.startBleServices(
                context,
                false,
                object : BleAdvertiserServiceListener {
                    override fun onStart(isListening: Boolean) {
                    }

                    override fun onAdvertiserStatus(status: Int, code: Int) {
                    }
                },
                object : BleScannerServiceListener {
                    override fun onStart(isListening: Boolean) {
                    }

                    override fun onScannerStatus(status: Int, code: Int) {
                    }

                    override fun onPresence(presence: Presence?) {
                    }

                    override fun onScannerEvent(
                        presence: Presence?,
                        type: ProxyOperation.OperationEvent?,
                        message: String?
                    ) {
                    }

                    override fun onPresenceList(presences: List<Presence>?) {
                    }

                    override fun onScannerError(
                        pluginSource: String?,
                        errorDescription: String?,
                        errorOperation: ProxyOperation.OperationErrorType?,
                        errorType: ProxyOperation.OperationErrorCode?,
                        errorCode: Int
                    ) {
                        // Only scanner errors reach errorListener, and they are dropped while it
                        // is null. errorType is filled from the operation's description, and the
                        // code becomes a decimal string, e.g. 5 becomes "5".
                        errorListener?.onScannerError(
                            ReaderError(
                                errorOperation?.description,
                                errorCode.toString()
                            )
                        )
                    }

                    override fun onDiagnosticLog(log: String?) {
                    }
                }
            )
        }
    }

    /** Unbinds both BLE advertiser and scanner services from the given context. */
    @JvmStatic
    fun unbindBleServices(context: Context) {
        // Unbinding is separate from stopBleServices; it does not change the signal setting.
        ProxySDK.unbindBleAdvertiserService(context)
        ProxySDK.unbindBleScannerService(context)
    }

    // ---------------------------- Client / Auth ----------------------

    /**
     * Persists a new Proxy client_id and re-initializes the SDK so it picks up
     * the change.
     */
    @JvmStatic
    fun setClientId(clientId: String?, context: Context) {
        // Null or blank ids are ignored. The SDK is re-initialized only when the stored id
        // changes, so repeating the same id is a no-op.
        if (!clientId.isNullOrBlank()) {
            val current = sharedPrefs.clientId
            if (current.isNullOrBlank() || current != clientId) {
                sharedPrefs.setClientId(clientId)
                initProxySdk(context)
            }
        }
    }

    /**
     * Requests an auth token using the user's email and a one-time PIN.
     * On callback, [onError] is invoked for API errors; a specific
     * [InvalidPin] is raised when the API indicates an invalid grant.
     */
    fun requestTokenForCode(
        email: String,
        pin: String,
        onError: (Throwable) -> Unit,
        onSuccess: () -> Unit
    ) {
        // TokenForCodeCallback takes (onError, onSuccess), the reverse of TokenCallback's order.
        ProxySDK.requestTokenForCode(
            email, pin, TokenForCodeCallback(onError, onSuccess)
        )
    }

    /**
     * Requests an auth token using the given token.
     * Wraps ApiCallback into lambda-style callbacks for convenience.
     */
    fun requestToken(token: String, onError: (Throwable) -> Unit, onSuccess: () -> Unit) {
        // TokenCallback takes (onSuccess, onError), the reverse of the other adapters' order.
        ProxySDK.requestToken(
            token, TokenCallback(onSuccess, onError)
        )
    }

    /**
     * Builds a minimal set of Proxy card/badge descriptors the UI can render.
     * (A single card based on the current user/building.)
     */
    fun buildCards(cbreConfig: SessionManager): List<CardItem> {
        return listOf(
            CardItem(
                "ProxyCard",
                cbreConfig.buildingData.tenant,
                null,
                cbreConfig.user.firstName + " " + cbreConfig.user.lastName,
                null
            )
        )
    }

    /** Sends an email verification request for the provided address. */
    fun requestVerification(
        email: String,
        onError: (Throwable) -> Unit,
        onSuccess: () -> Unit
    ) {
        ProxySDK.requestVerification(
            email, VerificationCallback(onError, onSuccess)
        )
    }

    /** Clears the current Proxy token/session. */
    @JvmStatic
    fun revokeToken() {
        // Both outcomes are ignored. isAuthenticated reflects whatever the SDK reports afterwards.
        ProxySDK.revokeToken(object : ApiCallback<Void> {
            override fun onSuccess(result: Void?) {
                //Nothing needs to be done here.
            }

            override fun onFailure(error: Throwable?) {
                //Nothing needs to be done here.
            }
        })
    }

    // -------------------------- Callback Adapters --------------------

    /** Adapter from Proxy's ApiCallback<Token> to simple lambdas. */
    class TokenCallback(
        private val onSuccessCallback: () -> Unit,
        private val onErrorCallback: (Throwable) -> Unit
    ) : ApiCallback<Token> {
        override fun onSuccess(token: Token?) {
            onSuccessCallback()
        }

        override fun onFailure(error: Throwable) {
            onErrorCallback(error)
        }
    }

    /** Adapter from Proxy's ApiCallback<Token> (emailed code) to simple lambdas and special-cases invalid PIN. */
    class TokenForCodeCallback(
        private val onErrorCallback: (Throwable) -> Unit,
        private val onSuccessCallback: () -> Unit
    ) : ApiCallback<Token> {
        override fun onSuccess(token: Token) {
            onSuccessCallback()
        }

        override fun onFailure(error: Throwable?) {
            // An "invalid_grant" message maps to the InvalidPin singleton, so callers can test it
            // by identity. A null error becomes a bare Throwable, so onError always receives a
            // non-null value.
            val throwableError = if (error?.message == "invalid_grant") InvalidPin else error
            onErrorCallback(throwableError ?: Throwable())
        }
    }

    /** Adapter from Proxy's ApiCallback<Void> (verification email) to simple lambdas. */
    class VerificationCallback(
        private val onErrorCallback: (Throwable) -> Unit,
        private val onSuccessCallback: () -> Unit
    ) : ApiCallback<Void> {
        override fun onSuccess(result: Void?) {
            onSuccessCallback()
        }

        override fun onFailure(error: Throwable?) {
            // Only the message of an Exception survives. An Error or null yields a Throwable with
            // a null message, and the original cause and stack are not kept.
            val throwableError = Throwable(if(error is Exception) error.message else null)
            onErrorCallback(throwableError)
        }
    }

    /** Special marker error emitted when the backend signals invalid one-time PIN. */
    object InvalidPin : Throwable()

    // -------------------------- Diagnostics --------------------------

    /**
     * Composes and opens a "Send feedback" email intent with useful diagnostics
     * (device info, location/Bluetooth/NFC state, permissions, etc.).
     */
    fun sendDiagnosticEmail(activity: Activity) {
        /**
         * Locale.US keeps the digits and the literal 'at' fixed regardless of the device language.
         * z adds the zone name.
         */
        val dateFormat = SimpleDateFormat("yyyy-MM-dd 'at' HH:mm z", Locale.US)
        val currentDate = dateFormat.format(Date())
        fun isLocationServicesEnabled(context: Context): String {
            val isEnabled = ActivityUtils.isLocationEnabled(context)
            return if (isEnabled) "Enabled" else "Disabled"
        }

        val locationServicesEnabled = isLocationServicesEnabled(activity)
        val permissions = when {
            // Background location is checked only on API 29 and above. Older devices fall through,
            // so they report at best "Foreground Only".
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !LocationPermissionHelper.hasMissingPermissions(
                activity, BACKGROUND_LOCATION_PERMISSIONS
            ) -> {
                "Background Granted"
            }

            !LocationPermissionHelper.hasMissingPermissions(
                activity, FOREGROUND_LOCATION_PERMISSIONS
            ) -> {
                "Foreground Only"
            }

            else -> "Denied"
        }

        /**
         * as? turns an absent Bluetooth service into null, which is reported as "Missing", the
         * same as a missing adapter.
         */
        val bluetooth = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
        val adaptor = bluetooth?.adapter
        val bluetoothState = if (adaptor == null) {
            "Missing"
        } else if (adaptor.isEnabled) {
            "Enabled"
        } else {
            "Disabled"
        }
        val bleScanning = if (ProxySDK.isBleScannerRunning(activity)) {
            "Scanning on"
        } else {
            "Scanning off"
        }

        val signalling = when (ProxySDK.getSignalEnabledSetting().get()) {
            true -> {
                "Signalling On"
            }

            false -> {
                "Signalling Off"
            }
        }
        /**
         * getDefaultAdapter returns null on devices without NFC hardware.
         */
        val nfcAdapter = NfcAdapter.getDefaultAdapter(activity)
        val nfcState = if (nfcAdapter == null) {
            "Missing"
        } else if (nfcAdapter.isEnabled) {
            "Enabled"
        } else {
            "Disabled"
        }
        val appSubject = "Proxy Android App Feedback"
        val appMessage = """
           Tell us how we can make Proxy better:
            —
            A log file is attached to help us diagnose any issues you may be having.

            Date: $currentDate
            Device: ${Build.MANUFACTURER} ${Build.MODEL} (${Build.DEVICE}) running ${Build.VERSION.RELEASE}
            Version: com.example.workspace 1.59.1
            Language: ${Locale.getDefault().displayName}
            Location: $locationServicesEnabled and $permissions
            Bluetooth: $bluetoothState, $bleScanning, $signalling
            NFC: $nfcState
            Email: ${ViewUtils.getCbreConfig(activity).user.emailAddress}
            Building: ${ViewUtils.getCbreConfig(activity).buildingData.buildingName} 
        """.trimIndent()
        val emailString = "host-support@proxy.com"

        val intents = EmailUtil.getEmailAppsIntent(
            activity, emailString, appSubject, appMessage, "com.example.workspace"
        )

        /**
         * The email-app intents from EmailUtil are offered as the chooser's initial entries. The
         * chooser's own target is a bare ACTION_SENDTO.
         */
        val intent = Intent.createChooser(Intent(Intent.ACTION_SENDTO), activity.getString(R.string.share))
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())
        activity.startActivity(intent)
    }

    /** Listener surface for scanner errors. */
    fun interface ScannerErrorListener {
        fun onScannerError(e: ReaderError)
    }
}
