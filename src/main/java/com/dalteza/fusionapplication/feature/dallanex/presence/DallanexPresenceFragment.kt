/*
 * Runs the screen that finds a nearby Dallanex BLE reader and lets the user unlock it by button,
 * PIN or biometric prompt, acting as the passive view for DallanexPresencePresenter. The presenter
 * is built in onCreate, gets this view in onViewCreated and onResume, and loses it in onPause,
 * which is also where scanning stops. Reader scans and errors arrive through the SDK callbacks and
 * go straight to the presenter, which calls back into the view methods here. Three warning flags
 * and isReaderInRange are shared state: each warning hides both reader panels, and showReaderPanel
 * redraws them after any flag changes.
 */
package com.dalteza.fusionapplication.feature.dallanex.presence

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.data.repository.DallanexRepository
import com.dalteza.fusionapplication.databinding.FragmentDallanexPresenceBinding
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils
import com.dalteza.fusionapplication.feature.dallanex.settings.DallanexSettingsFragment
import com.dalteza.fusionapplication.feature.mobileaccess.requestaccess.MobileAccessRequestAccessFragment
import com.dalteza.fusionapplication.utility.BluetoothObserver
import com.dalteza.fusionapplication.utility.LocationPermissionHelper
import com.dalteza.fusionapplication.utility.LocationServicesObserver
import com.dallanex.kastlesdk.ble.KSBLECallback
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel
import com.matter.uncommons.R
import app.text.ActivityUtils
import app.text.RecyclerViewUtils
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class DallanexPresenceFragment :
    CbreFragment(R.layout.fragment_dallanex_presence),
    DallanexPresencePresenter.DallanexPresenceView,
    KSBLECallback,
    DallanexPINUnlockDialogFragment.PinUnlockListener,
    DallanexSettingsFragment.CallbackListener {
    /**
     * Bound lazily from the fragment's view, so it is only usable between onViewCreated and view
     * destruction.
     */
    private val binding by viewBinding(FragmentDallanexPresenceBinding::bind)
    private lateinit var presenter: DallanexPresencePresenter
    /**
     * Set by displayBluetoothError; while true, isReaderVisible returns false and both reader
     * panels stay hidden.
     */
    private var shouldDisplayBluetoothError = false
    /**
     * Recomputed on every onResume by checkLocationPermission, so granting a permission in system
     * settings clears it on return.
     */
    private var shouldShowLocationPermissionWarning = false
    private var shouldShowLocationServicesWarning = false
    /**
     * Last reader state reported by the presenter; showReaderPanel uses it to pick which panel
     * returns once every warning clears.
     */
    private var isReaderInRange = false

    override fun cancelBiometricDialog(biometricPrompt: BiometricPrompt?) {
        biometricPrompt?.cancelAuthentication()
    }

    override fun disableUnlockButton() {
        binding.unlockStatusText.visibility = View.INVISIBLE
        binding.unlockButton.visibility = View.VISIBLE
        binding.unlockButton.isEnabled = false
    }

    /**
     * The flag is stored before showReaderPanel runs, because that method reads it through
     * isReaderVisible to hide or restore the reader panels.
     */
    override fun displayBluetoothError(shouldDisplay: Boolean) {
        shouldDisplayBluetoothError = shouldDisplay
        binding.cvBluetoothDisabled.setOnPositiveClick {
            presenter.openBluetoothSettings()
        }
        binding.cvBluetoothDisabled.isVisible = shouldDisplay
        showReaderPanel()
    }

    override fun enableRefreshReaderButton(isEnabled: Boolean) {
        binding.refreshButton.isEnabled = isEnabled
    }

    override fun enableUnlockButton() {
        binding.unlockStatusText.visibility = View.INVISIBLE
        binding.unlockButton.visibility = View.VISIBLE
        binding.unlockButton.isEnabled = true
    }

    override fun hideKeyboard() {
        activity?.currentFocus?.let { view ->
            RecyclerViewUtils.hideKeyboard(view)
        }
    }

    override fun hideLocationServicesError() {
        shouldShowLocationServicesWarning = false
        binding.locationServicesWarning.isGone = true
        showReaderPanel()
    }

    override fun invalidUser() {
        val context = requireContext()
        DallanexUtils.clearDallanexData(context)
        // Stored Dallanex data is cleared before the request-access screen is shown.
        MobileAccessRequestAccessFragment.newInstance("requestDallanexAccess").display(requireActivity(), false)
    }

    override fun launchBluetoothSettings() {
        context?.let { safeContext ->
            ActivityUtils.openBluetoothSettings(safeContext)
        }
    }

    /**
     * SDK error callback, passed to the presenter unchanged; the model may be null.
     */
    override fun notifyState(errorLog: KSBLEReaderErrorModel?) {
        presenter.onReaderError(errorLog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter keeps the context and activity from this moment, so it is created once per
        // fragment instance rather than per view.
        presenter = DallanexPresencePresenter(context, activity, DallanexRepository())
        lifecycle.addObserver(
            LocationServicesObserver(
                requireContext(),
                presenter::onLocationServicesChanged
            )
        )
        // Both observers are tied to this lifecycle, so system Bluetooth and location-services
        // changes reach the presenter without manual unregistering.
        lifecycle.addObserver(BluetoothObserver(requireContext(), presenter::onBluetoothStateChanged))
    }

    override fun onDismissDialog() {
        // Returns early when detached; the callback checks again because it may run after the
        // activity has gone.
        if (activity == null) {
            return
        }
        DallanexUtils.addCallback {
            if (activity != null) {
                binding.toolbar.isMenuIconEnabled = true
                binding.toolbar.setMenuIconTintColor(ContextCompat.getColor(requireContext(), co.proxy.sdk.R.color.white))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, which attaches the view again and restarts scanning.
        presenter.view = null
        DallanexUtils.stopScanning()
    }

    override fun onPinUnlockSuccess() {
        // The keyboard opened for PIN entry is hidden before the presenter is told the PIN
        // succeeded.
        activity?.window?.currentFocus?.let { view ->
            RecyclerViewUtils.hideSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        presenter.onPinSubmitted()
    }

    /**
     * SDK scan callback, passed to the presenter, which picks showReaderInRange or
     * showNoReaderInRange.
     */
    override fun onReaderProcessUpdate(dallanexReaderModel: KSBLEReaderModel?) {
        presenter.onReaderScanned(dallanexReaderModel)
    }

    override fun onResume() {
        super.onResume()
        presenter.view = this
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // The permission check runs first so the warning flag is current before the Bluetooth
        // check and before scanning starts.
        checkLocationPermission()

        presenter.checkBluetoothAndValidate()

        DallanexUtils.startScanning(this)

        if (activity is MainActivity) {
            (activity as MainActivity).setBottomNavigationVisibility(View.VISIBLE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.view = this
        retainInstance = true
        presenter.checkBluetoothAndValidate()

        view.setBackgroundColor(Color.WHITE)

        // Only the part of the refresh text after the description's length is bold, e.g. a
        // 15-character description inside a 22-character text bolds characters 15 to 21; the
        // description must not be longer than the full text, or setSpan throws.
        val spannableString = SpannableString(getStringFromResourceWrapper(R.string.dallanex_refresh))
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            getStringFromResourceWrapper(R.string.dallanex_refresh_description).length,
            getStringFromResourceWrapper(R.string.dallanex_refresh).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        binding.apply {
            refreshButton.text = spannableString
            toolbar.setTitle(getStringFromResourceWrapper(R.string.dallanex_registered_access))
            toolbar.setMenuIcon(R.drawable.ic_settings_cog)
            // The settings icon stays disabled and greyed until the DallanexUtils callback below
            // re-enables it.
            toolbar.isMenuIconEnabled = false
            toolbar.setMenuIconTintColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.button_disabled
                )
            )
            // The icon is disabled as soon as it is tapped, so repeated taps cannot open a second
            // settings dialog; onDismissDialog enables it again.
            toolbar.setOnMenuClickListener {
                toolbar.isMenuIconEnabled = false
                toolbar.setMenuIconTintColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.button_disabled
                    )
                )
                val settingsFragment = DallanexSettingsFragment.newInstance()
                settingsFragment.setCallbackListener(this@DallanexPresenceFragment)
                settingsFragment.show(
                    requireActivity().supportFragmentManager,
                    settingsFragment.tag
                )
            }
        }

        // Besides re-enabling the settings icon, this callback saves mode of operation 1 when
        // stored preferences hold another mode; when there are no preferences nothing is saved.
        DallanexUtils.addCallback {
            if (activity != null) {
                binding.toolbar.isMenuIconEnabled = true
                binding.toolbar.setMenuIconTintColor(ContextCompat.getColor(requireContext(), co.proxy.sdk.R.color.white))

                // Store mode of operation 1 when another mode is saved
                DallanexUtils.getUserPreferences()?.let { preferences ->
                    if (preferences.modeOfOperation != 1) {
                        val mode = KSAdvanceSettingModel()
                        mode.setModeOfOperation(1)
                        DallanexUtils.saveAdvanceSettings(mode)
                    }
                }
            }
        }

        // The presenter decides whether a tap means a direct unlock, the PIN dialog or the
        // biometric prompt.
        binding.unlockButton.setOnClickListener {
            synchronized(binding) { presenter.onUnlockClicked() }
        }

        binding.refreshButton.setOnClickListener {
            presenter.refreshDallanexReader()
        }
    }

    /**
     * The positive action opens system location settings only while the fragment still has a
     * context.
     */
    override fun presentLocationServicesError() {
        shouldShowLocationServicesWarning = true
        binding.locationServicesWarning.setOnPositiveClick {
            context?.let { safeContext ->
                ActivityUtils.openLocationSettings(safeContext)
            }
        }
        binding.locationServicesWarning.isVisible = true
        showReaderPanel()
    }

    override fun setBackgroundColor(colour: Int) {
        context?.let {
            binding.background.setBackgroundColor(ContextCompat.getColor(it, colour))
        }
    }

    override fun setUnlockButtonText(text: String) {
        binding.unlockButton.text = text
    }

    override fun showBiometricDialog(
        biometricPrompt: BiometricPrompt?,
        promptInfo: BiometricPrompt.PromptInfo
    ) {
        biometricPrompt?.authenticate(promptInfo)
    }

    override fun showDallanexImage(imageResId: Int) {
        binding.dallanexImage.setImageResource(imageResId)
    }

    /**
     * The status text replaces the unlock button; its colours are set only while attached, but the
     * text and visibility change either way.
     */
    override fun showDallanexReaderStatusMessage(message: String, colour: Int, textColour: Int) {
        binding.unlockButton.visibility = View.INVISIBLE
        context?.let {
            binding.unlockStatusText.setBackgroundColor(ContextCompat.getColor(it, colour))
        }
        context?.let {
            binding.unlockStatusText.setTextColor(ContextCompat.getColor(it, textColour))
        }
        binding.unlockStatusText.visibility = View.VISIBLE
        binding.unlockStatusText.text = message
    }

    /**
     * Reader panels are still gated by isReaderVisible, so a reported out-of-range state stays
     * hidden behind any active warning.
     */
    override fun showNoReaderInRange() {
        hideLoading()
        isReaderInRange = false
        binding.readerInRange.isGone = true
        binding.noReaderInRange.isVisible = isReaderVisible()
    }

    override fun showPinDialog(dallanexReaderModel: KSBLEReaderModel?) {
        // A new dialog is created for each request with the scanned reader, and this fragment
        // receives its success callback.
        val pinUnlockDialogFragment = DallanexPINUnlockDialogFragment(dallanexReaderModel)
        pinUnlockDialogFragment.setDialogListener(this)
        pinUnlockDialogFragment.show(
            parentFragmentManager,
            getStringFromResourceWrapper(R.string.dallanex_pin_dialog),
        )
    }

    override fun showReaderAccessString(accessString: String) {
        binding.accessStringText.text = accessString
    }

    override fun showReaderID(readerID: String) {
        binding.readerIdText.text = readerID
    }

    /**
     * The in-range panel appears only when no warning is active; the reader model is not read
     * here.
     */
    override fun showReaderInRange(dallanexReaderModel: KSBLEReaderModel) {
        hideLoading()
        isReaderInRange = true
        binding.readerInRange.isVisible = isReaderVisible()
        binding.noReaderInRange.isGone = true
    }

    override fun showReaderTitle(title: String) {
        binding.titleText.text = title
    }

    private fun checkLocationPermission() {
        val context = requireContext()

        val userModel = DallanexUtils.getUserPreferences()
        // Null preferences count as not using mode 1, so only the foreground permissions are
        // checked.
        val usingBackgroundMode = userModel?.modeOfOperation == 1
        val basicLocationPermissionsEnabled = LocationPermissionHelper.hasPermissions(
            context,
            AppConsts.FOREGROUND_LOCATION_PERMISSIONS,
        )

        // True when the foreground location permissions are missing. Also true when mode of
        // operation 1 is in use on Android Q or later and the background location permissions are
        // missing. This flag also hides the reader panels through isReaderVisible.
        shouldShowLocationPermissionWarning =
            !basicLocationPermissionsEnabled ||
                (usingBackgroundMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    !LocationPermissionHelper.hasPermissions(context, AppConsts.BACKGROUND_LOCATION_PERMISSIONS))

        // With no permission missing, the label falls back to the foreground warning text, though
        // the card is hidden in that case.
        binding.cvLocationPermissionWarning.setLabel(
            when {
                !basicLocationPermissionsEnabled -> context.getText(R.string.mobile_access_location_warning)
                shouldShowLocationPermissionWarning -> context.getText(R.string.mobile_access_location_bg_warning)
                else -> getStringFromResourceWrapper(R.string.mobile_access_location_warning)
            },
        )

        // The permission request is made against the activity and passes the shared-preferences
        // wrapper along.
        binding.cvLocationPermissionWarning.setOnPositiveClick {
            LocationPermissionHelper.requestLocationPermission(requireActivity(), sharedPrefWrapper)
        }

        binding.cvLocationPermissionWarning.isVisible =
            shouldShowLocationPermissionWarning
        showReaderPanel()
    }

    /** The panel for the last reader state, in range or not, while no warning hides both. */
    private fun showReaderPanel() {
        // With Bluetooth off, both panels hide whatever isReaderInRange holds; once every flag is
        // false, exactly one panel shows.
        binding.readerInRange.isVisible = isReaderVisible() && isReaderInRange
        binding.noReaderInRange.isVisible = isReaderVisible() && !isReaderInRange
    }

    /**
     * True only when none of the three warnings is showing.
     */
    private fun isReaderVisible(): Boolean =
        !shouldDisplayBluetoothError &&
            !shouldShowLocationPermissionWarning &&
            !shouldShowLocationServicesWarning

    companion object {
        /**
         * Takes no arguments; every setting comes from the presenter and stored preferences.
         */
        fun newInstance(): DallanexPresenceFragment =
            DallanexPresenceFragment()
    }
}
