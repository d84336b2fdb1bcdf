/*
 * Shows the door list by filling the base mobile-access screen with this fragment's own binding
 * and door-list view model. It wires Bluetooth, location-service and permission observers to that
 * model, and turns the model's events into the base class's navigation actions. A fragment-scoped
 * provisioning view model is watched so that each sync update hides the loader, logs the result
 * and refreshes the first action item in the list. Door refreshes feed status updates back into
 * the model, and the model's state is reset whenever the view is destroyed.
 */
package com.dalteza.fusionapplication.feature.openpath

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import adapteritems.ActionItem
import com.dalteza.fusionapplication.customview.CustomRecyclerView
import com.dalteza.fusionapplication.customview.SpaceItemDecoration
import com.dalteza.fusionapplication.databinding.FragmentOpenpathListDoorsBinding
import com.dalteza.fusionapplication.feature.mobileaccess.BaseMobileAccessViewModel
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.BluetoothObserver
import com.dalteza.fusionapplication.utility.LocationPermissionsObserver
import com.dalteza.fusionapplication.utility.LocationServicesObserver
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import extensions.setItemDecoration
import theme.Resource
import timber.log.Timber

@AndroidEntryPoint
class OpenpathListDoorsFragment : Hilt_OpenpathListDoorsFragment(R.layout.fragment_openpath_list_doors) {

	private val binding: FragmentOpenpathListDoorsBinding by viewBinding(FragmentOpenpathListDoorsBinding::bind)

	/**
	 * Reads through the view binding, so it is valid only while the fragment's view exists.
	 */
	override val recyclerView: CustomRecyclerView get() = binding.cardsList

    override fun addLocationObservers() {
        val context = requireContext()

		// All three observers are assigned before super.addLocationObservers() runs, so the base
		// implementation finds them set; each one reports changes straight to the door-list model.
		bluetoothObserver = BluetoothObserver(context, listDoorViewModel::onBleStateChanged)

		locationServicesObserver =
			LocationServicesObserver(context, listDoorViewModel::setLocationEnabled)

		locationPermissionsObserver =
			LocationPermissionsObserver(context, listDoorViewModel::setRequiredPermissions)

        super.addLocationObservers()
    }

	val listDoorViewModel: OpenpathListDoorViewModel by viewModels()

	override val viewModel: BaseMobileAccessViewModel get() = listDoorViewModel

	val provisioningViewModel: OpenpathProvisioningViewModel by viewModels()

	override fun initViewModels() {
		// Runs on every status, Loading included, so the loader is hidden on the first emission; a
		// Success holding (1, "ok") logs "1 ok".
		provisioningViewModel.provisioningStatus.observe(this) {
			binding.root.post { hideLoading() }

			when (val status = it.second) {
				is Resource.Success -> {
					Timber.d("User sync process succeeded: ${status.data.first} ${status.data.second}")
				}

				is Resource.Failure -> {
					Timber.e(status.throwable, "User sync process failed")
				}

				else -> {}
			}

			// Notify the first action item in the current list
			val actionItem = listDoorViewModel.accessItems.value?.firstOrNull { it is ActionItem } as? ActionItem
			actionItem?.refresh()
		}

		listDoorViewModel.refreshState.observe(this) {
			if (it is Resource.Success) {
				// A Success with null data updates nothing.
				it.data?.apply {
					listDoorViewModel.updateDoorStatus(id, type, doorStatus)
				}
			}
		}

		listDoorViewModel.getSupportRequests().observe(this) {
			MobileAccessTroubleRegisteringFragment.newInstance(
				"requestOpenpath",
				title = getStringFromResourceWrapper(R.string.mobile_access_contact_support)
			)
				.display(requireActivity())
		}

		listDoorViewModel.bluetoothEnabledEvents.observe(this) {
			onEnableBleClicked()
		}

		listDoorViewModel.locationEvents.observe(this) {
			onOpenLocationSettingsClicked()
		}

		listDoorViewModel.openSettingsEvents.observe(this) {
			onLocationPermissionClicked()
		}
	}

	override fun onDestroy() {
		listDoorViewModel.refreshState.removeObservers(this)
		listDoorViewModel.getSupportRequests().removeObservers(this)
		super.onDestroy()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		listDoorViewModel.reset()
	}

	override fun onMenuClicked() {
		OpenpathSettingsBottomSheet.create().show(parentFragmentManager, null)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		cbreToolbar.setMenuIcon(R.drawable.ic_settings_cog)
		recyclerView.setItemDecoration(SpaceItemDecoration(0, true))
	}

	companion object {
		fun create() = OpenpathListDoorsFragment()
	}
}
