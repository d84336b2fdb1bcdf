/*
 * Shows the proxy cards list and connects its view model, location and Bluetooth state, and proxy
 * scanner errors to the screen. In onCreate the fragment subscribes to the view model's card state
 * and one-off events, and adds lifecycle observers whose callbacks pass location-services and
 * Bluetooth changes back to the view model. Each onResume refreshes the cards, rechecks location
 * permissions to pick a warning and possibly start BLE services, then installs the scanner error
 * listener on ProxyManager. onPause removes that listener, so scanner errors are shown only while
 * this screen is resumed. Card state arrives as a Resource and is shown in the RecyclerView or
 * hides the loading indicator.
 */
package com.dalteza.fusionapplication.feature.proxy.cards

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.databinding.FragmentProxyCardsBinding
import app.text.ActivityUtils
import app.text.RecyclerViewUtils
import theme.Resource
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.customview.SpaceItemDecoration
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import com.dalteza.fusionapplication.feature.proxy.settings.ProxySettingsBottomSheet
import com.dalteza.fusionapplication.utility.BluetoothObserver
import com.dalteza.fusionapplication.utility.LocationPermissionHelper
import com.dalteza.fusionapplication.utility.LocationServicesObserver
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import adapter.BaseAdapterItem
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class ProxyCardsFragment : Hilt_ProxyCardsFragment(R.layout.fragment_proxy_cards) {

    companion object {

        fun create(): ProxyCardsFragment {
            return ProxyCardsFragment()
        }
    }

    private val viewModel: ProxyCardsViewModel by viewModels()
    private val binding: FragmentProxyCardsBinding by viewBinding(FragmentProxyCardsBinding::bind)

    /**
     * Each scanner error opens a modal, and dismissing it opens the trouble-registering screen
     * with that error's code and type.
     */
    private val errorListener = ProxyManager.ScannerErrorListener { readerError ->
        val dialog = CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.MOBILE_ACCESS_ERROR, object : CbreModalDialog.ModalListener {
            override fun onDismissClick() {
                MobileAccessTroubleRegisteringFragment.newInstance(
                    readerError.errorCode,
                    readerError.errorType,
                    getStringFromResourceWrapper(R.string.mobile_access_contact_support)
                ).display(requireActivity())
            }
        })
        dialog.show(parentFragmentManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These observers are registered in onCreate, so they are tied to the fragment's own
        // lifecycle rather than to its view.
        viewModel.cardsState.observe(this, ::handleState)
        viewModel.hideKeyboardEvent.observe(this) {
            // The context check skips the action if the fragment is not attached when the event
            // arrives.
            context?.let { context ->
                ActivityUtils.hideKeyboard(context)
            }
        }

        viewModel.permissionEvent.observe(this) {
            LocationPermissionHelper.showPermissionRationale(
                requireActivity(),
                sharedPrefWrapper
            )
        }

        viewModel.openSettingsEvent.observe(this) {
            context?.let { context ->
                ActivityUtils.openAppSettings(context)
            }
        }

        // Each value the observer reports is passed on to the view model unchanged.
        lifecycle.addObserver(
            LocationServicesObserver(
                requireContext()
            ) {
                viewModel.locationServicesEnabled(it)
            }
        )

        lifecycle.addObserver(
            BluetoothObserver(
                requireContext()
            ) {
                viewModel.bluetoothCallback(it)
            })

        // Unlike the error listener, this event passes the fixed "requestProxyAccess" value where
        // an error code would otherwise go.
        viewModel.troubleRegisterEvent.observe(
            this
        ) {
            MobileAccessTroubleRegisteringFragment.newInstance(
                "requestProxyAccess",
                title = getStringFromResourceWrapper(R.string.mobile_access_contact_support)
            ).display(
                requireActivity()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RecyclerViewUtils.addItemDecoration(binding.cardsList, SpaceItemDecoration(includeEdges = true))
        binding.header.setMenuIcon(R.drawable.ic_settings_cog)
        // The settings cog opens the proxy settings bottom sheet.
        binding.header.setOnMenuClickListener {
            ProxySettingsBottomSheet.create().show(parentFragmentManager, null)
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the listener here pairs with setting it in onResume, so a paused screen never
        // shows error dialogs.
        ProxyManager.errorListener = null
    }

    override fun onResume() {
        super.onResume()
        // The cards and the location warning are both refreshed on every resume, so changes made
        // elsewhere, such as in system settings, show up on return.
        viewModel.refreshCards()
        checkLocationPermission()
        ProxyManager.errorListener = errorListener
    }

    /**
     * Picks one warning from the permission state and starts BLE services when sync is enabled.
     * For example, with foreground location granted and background denied on Android Q or later,
     * the background warning is shown and BLE may still start; without foreground location, BLE is
     * never started here.
     */
    private fun checkLocationPermission() {
        val hasPermission = LocationPermissionHelper.hasPermissions(
            context = requireContext(),
            permissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )

        // Below Android Q there is no separate background permission: it counts as granted.
        val hasBackgroundPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LocationPermissionHelper.hasPermissions(
                context = requireContext(),
                permissions = AppConsts.BACKGROUND_LOCATION_PERMISSIONS
            )
        } else true
        // Only the first matching branch runs, so the background branch is reached only when the
        // foreground location permissions are held.
        when {
            !hasPermission -> {
                viewModel.setWarningMessage(R.string.mobile_access_location_warning)
            }
            !hasBackgroundPermission -> {
                viewModel.setWarningMessage(R.string.mobile_access_location_bg_warning)
                if (ProxyManager.syncSignalEnabled(requireContext())) {
                    ProxyManager.startBleServices(requireContext())
                }
            }
            else -> {
                // A null message removes any warning shown earlier.
                viewModel.setWarningMessage(null)
                if (ProxyManager.syncSignalEnabled(requireContext())) {
                    ProxyManager.startBleServices(requireContext())
                }
            }
        }
    }

    private fun handleState(state: Resource<List<BaseAdapterItem<*>>>) = when (state) {
        is Resource.Success -> {
            handleData(state.data)
        }
        is Resource.Failure -> {
            // If the throwable or its message is null, the only visible effect is hiding the
            // loading indicator.
            handleError(state.throwable?.localizedMessage)
        }
        is Resource.Loading -> {
            showLoading()
            // Show whatever items are already available while loading continues
            state.partialData?.let { data ->
                RecyclerViewUtils.setItems(binding.cardsList, data)
            }
        }
    }

    private fun handleData(doorList: List<BaseAdapterItem<*>>) {
        hideLoading()
        // The list shown is replaced with the new items.
        RecyclerViewUtils.setItems(binding.cardsList, doorList)
    }

    private fun handleError(message: String?) {
        hideLoading()
        // Errors are only written to the debug log and are not shown to the user.
        message?.let { error ->
            Timber.d(error)
        }
    }

}
