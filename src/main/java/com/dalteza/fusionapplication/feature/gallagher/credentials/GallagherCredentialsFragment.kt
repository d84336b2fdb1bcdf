/*
 * Shows the user's access credentials in a list and connects a view model's state and one-shot
 * events to navigation, system settings screens and permission requests. onCreate builds the view
 * model, subscribes to its state and events, and registers lifecycle observers for location
 * services, Bluetooth and NFC, each of which reports through a view model method reference.
 * onViewCreated sets up list spacing, the settings menu and the toolbar title. Each onResume
 * refreshes the view model and rechecks location permissions, which chooses the warning shown and
 * decides whether SdkInitializer is initialized. The title moves from newInstance through the
 * "title" argument into the toolbar and then on to the registration screen.
 */
package com.dalteza.fusionapplication.feature.gallagher.credentials

import adapter.BaseAdapterItem
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.binding.FragmentGallagherCredentialsBinding
import app.text.ActivityUtils
import app.text.RecyclerViewUtils
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.customview.SpaceItemDecoration
import com.dalteza.fusionapplication.feature.gallagher.registration.GallagherRegistrationFragment
import com.dalteza.fusionapplication.feature.gallagher.settings.GallagherSettingsBottomSheet
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.BluetoothObserver
import com.dalteza.fusionapplication.utility.LocationPermissionHelper
import com.dalteza.fusionapplication.utility.LocationServicesObserver
import com.dalteza.fusionapplication.utility.NfcObserver
import com.mellarel.security.mobileaccess.BluetoothScanMode
import com.matter.uncommons.R
import sdk.SdkInitializer
import theme.Resource
import timber.log.Timber
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class GallagherCredentialsFragment : CbreFragment(R.layout.fragment_gallagher_credentials) {

    /**
     * The binding is created by a delegate tied to the view, so it can only be read while the view
     * exists, that is, from onViewCreated until the view is destroyed.
     */
    private val binding: FragmentGallagherCredentialsBinding by viewBinding(FragmentGallagherCredentialsBinding::bind)

    /**
     * This is assigned in onCreate, and the observers and lifecycle callbacks depend on it, so
     * reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: GallagherCredentialsViewModel

    /**
     * Null when the "title" argument is absent or null; the toolbar then keeps its own title and
     * the registration screen receives null.
     */
    private var screenTitle: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.credentialsList) {
            RecyclerViewUtils.addItemDecoration(
                this,
                SpaceItemDecoration(
                    includeEdges = true,
                ),
            )
        }

        with(binding.toolbar) {
            setMenuIcon(R.drawable.ic_settings_cog)

            setOnMenuClickListener {
                GallagherSettingsBottomSheet.newInstance().show(
                    parentFragmentManager,
                    null
                )
            }
        }

        // The key must match the one written in newInstance.
        screenTitle = arguments?.getString("title")

        screenTitle?.let { binding.toolbar.setTitle(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to this fragment and created in onCreate, so every observer
        // below is registered before the view exists.
        viewModel = ViewModelProviders.of(
            this,
            OrderSummaryPresenter(
                resourceWrapper = resourceWrapper,
                buildConfigMetadata = AppContextHolder.getInstance(),
            ),
        )[GallagherCredentialsViewModel::class.java]

        // Every state, whether loading, success or failure, is routed through handleState.
        viewModel.getState().observe(this) { resource ->
            handleState(resource)
        }

        viewModel.getNewAccessEvent().observe(this) {
            newAccess()
        }

        viewModel.getOpenBluetoothSettingsEvent().observe(this) {
            // Events that arrive while the fragment has no context are dropped.
            context?.let { ActivityUtils.openBluetoothSettings(it) }
        }

        viewModel.getOpenNfcSettingsEvent().observe(this) {
            context?.let { ActivityUtils.openSettings(it, Settings.ACTION_NFC_SETTINGS) }
        }

        viewModel.getContactSupportEvent().observe(this) {
            contactSupport()
        }

        viewModel.getRequestLocationPermissionEvent().observe(this) {
            LocationPermissionHelper.requestLocationPermissions(requireActivity(), sharedPrefWrapper)
        }

        viewModel.getOpenLocationSettingsEvent().observe(this) {
            context?.let { ActivityUtils.openLocationSettings(it) }
        }

        // Each observer is added to the fragment's lifecycle and passes what it detects to the
        // matching view model method.
        with(lifecycle) {
            addObserver(
                LocationServicesObserver(
                    requireContext(),
                    viewModel::locationServicesEnabled,
                ),
            )
            addObserver(
                BluetoothObserver(
                    requireContext(),
                    viewModel::bluetoothCallback,
                ),
            )
            addObserver(
                NfcObserver(
                    requireContext(),
                    viewModel::nfcCallback,
                ),
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every return to the foreground, for example after coming back from the
        // Bluetooth, NFC or location settings opened above, so the list and the warning reflect
        // any change the user made there.
        viewModel.refresh()
        checkLocationPermission()
    }

    private fun checkLocationPermission() {
        with(requireActivity()) {
            val foregroundLocationPermissionMissing = LocationPermissionHelper.hasDeniedPermissions(
                this,
                AppConsts.FOREGROUND_LOCATION_PERMISSIONS,
            )

            // Background location only matters when scanning is not limited to the foreground
            var backgroundLocationPermissionMissing = false
            // Background permission is checked only when foreground permission is granted, the API
            // level is 29 (Q) or higher, and the scan mode is not FOREGROUND_ONLY; on API 28 it is
            // therefore never reported as missing.
            if (!foregroundLocationPermissionMissing &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                SdkInitializer.getBluetoothScanMode() != BluetoothScanMode.FOREGROUND_ONLY
            ) {
                backgroundLocationPermissionMissing = LocationPermissionHelper.hasDeniedPermissions(
                    this,
                    AppConsts.BACKGROUND_LOCATION_PERMISSIONS,
                )
            }

            when {
                // The order of the branches matters: a denied foreground permission shows its
                // warning and skips SDK initialization, while a missing background permission
                // shows a different warning but still initializes the SDK.
                foregroundLocationPermissionMissing -> {
                    viewModel.setLocationWarning(R.string.mobile_access_location_warning)
                }
                backgroundLocationPermissionMissing -> {
                    viewModel.setLocationWarning(R.string.mobile_access_location_bg_warning)
                    SdkInitializer.initialize(
                        context = this.application,
                    )
                }
                else -> {
                    // Passing null clears any warning shown on an earlier resume.
                    viewModel.setLocationWarning(null)

                    SdkInitializer.initialize(
                        context = this.application,
                    )
                }
            }
        }
    }

    private fun contactSupport() {
        MobileAccessTroubleRegisteringFragment.newInstance(
            errorCode = "requestGallagherAccess",
            title = getStringFromResourceWrapper(R.string.mobile_access_contact_support),
        ).display(requireActivity())
    }

    /**
     * A Failure whose throwable is null passes a null message, so nothing is logged.
     */
    private fun handleState(resource: Resource<List<BaseAdapterItem<*>>>) {
        when (resource) {
            is Resource.Success -> handleData(resource.data)
            is Resource.Loading -> showLoading()
            is Resource.Failure -> handleError(resource.throwable?.localizedMessage)
        }
    }

    private fun handleData(data: List<BaseAdapterItem<*>>) {
        hideLoading()

        RecyclerViewUtils.submitList(binding.credentialsList, data)
    }

    /**
     * On failure the loading indicator is hidden and the message is logged at debug level; the
     * list keeps whatever it showed before.
     */
    private fun handleError(message: String?) {
        hideLoading()

        message?.let { Timber.d(it) }
    }

    private fun newAccess() {
        GallagherRegistrationFragment.newInstance(
            title = screenTitle,
        ).display(requireActivity())
    }

    companion object {
        /**
         * A null title is stored as a null String, so onViewCreated reads null back and leaves the
         * toolbar title unchanged.
         */
        fun newInstance(
            title: String?,
        ) = GallagherCredentialsFragment().apply {
            arguments = bundleOf(
                "title" to title,
            )
        }
    }
}
