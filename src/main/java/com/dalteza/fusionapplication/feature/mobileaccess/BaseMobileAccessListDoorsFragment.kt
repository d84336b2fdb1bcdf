/*
 * Base for fragments that list doors. Subclasses supply the recycler, the view model and the three
 * system-state observers. onCreate registers whichever observers are set on the fragment
 * lifecycle, then calls initViewModels. Once the view exists, each accessItems list is pushed into
 * the recycler. The protected click handlers launch the system Bluetooth, permission and
 * location-settings flows.
 */
package com.dalteza.fusionapplication.feature.mobileaccess

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import app.text.ActivityUtils
import app.text.RecyclerViewUtils
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.utility.BluetoothObserver
import com.dalteza.fusionapplication.utility.LocationPermissionHelper
import com.dalteza.fusionapplication.utility.LocationPermissionsObserver
import com.dalteza.fusionapplication.utility.LocationServicesObserver
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
abstract class BaseMobileAccessListDoorsFragment(@LayoutRes contentLayoutId: Int) : CbreFragment(contentLayoutId) {

    protected var locationPermissionsObserver: LocationPermissionsObserver? = null
    protected var bluetoothObserver: BluetoothObserver? = null
    protected var locationServicesObserver: LocationServicesObserver? = null

    protected abstract val recyclerView: RecyclerView

    protected abstract val viewModel: BaseMobileAccessViewModel

    protected abstract fun initViewModels()

    /**
     * Null observers are skipped. An observer must be assigned before onCreate runs
     * addLocationObservers, or it is never registered.
     */
    private fun addObserver(observer: LifecycleObserver?) {
        observer?.let {
            lifecycle.addObserver(it)
        }
    }

    /**
     * Open, so subclasses can change which observers are registered.
     */
    protected open fun addLocationObservers() {
        addObserver(bluetoothObserver)
        addObserver(locationServicesObserver)
        addObserver(locationPermissionsObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addLocationObservers()
        initViewModels()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so updates stop with the view and resubscribe when the view
        // is recreated.
        viewModel.accessItems.observe(viewLifecycleOwner) { items ->
            RecyclerViewUtils.setItems(recyclerView, items)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.accessItems.removeObservers(viewLifecycleOwner)
    }

    /**
     * Each handler does nothing when the fragment has no context or activity.
     */
    protected fun onEnableBleClicked() {
        context?.let { ActivityUtils.enableBluetooth(it) }
    }

    protected fun onLocationPermissionClicked() {
        activity?.let {
            LocationPermissionHelper.requestPermission(it, sharedPrefWrapper)
        }
    }

    protected fun onOpenLocationSettingsClicked() {
        context?.let { ActivityUtils.openLocationSettings(it) }
    }
}
