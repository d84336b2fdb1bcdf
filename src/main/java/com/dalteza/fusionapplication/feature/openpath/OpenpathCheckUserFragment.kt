/*
 * Starts provisioning for the configured building as soon as the fragment is created, shows a
 * loader while the repository reports loading, and then replaces itself with the door list on
 * success or the request-access screen on failure. Three LiveData streams from the provisioning
 * view model feed one result handler. A manager failure with no throwable triggers a logout and a
 * second provisioning attempt instead of a failure.
 */
package com.dalteza.fusionapplication.feature.openpath

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.feature.mobileaccess.requestaccess.MobileAccessRequestAccessFragment
import com.matter.uncommons.R
import dagger.hilt.android.AndroidEntryPoint
import theme.Resource

@AndroidEntryPoint
class OpenpathCheckUserFragment : Hilt_OpenpathCheckUserFragment() {

	val provisioningViewModel: OpenpathProvisioningViewModel by viewModels()

	private fun initObservers() {
		provisioningViewModel.syncResult.observe(this) {
			if (it is Resource.Loading) {
				// Observers are attached in onCreate, before a view may exist, so this post is
				// skipped while view is still null.
				view?.post { showLoading() }
			} else if (it is Resource.Failure) {
				onProvisioningResult(false)
			}
		}

		provisioningViewModel.provisioningStatus.observe(this) {
			when (val status = it.second) {
				is Resource.Success -> {
					onProvisioningResult(true)
				}

				is Resource.Failure -> {
					// A failure without a cause resets the manager and provisions again
					if (status.throwable == null) {
						provisioningViewModel.resetState()
						provisioningViewModel.startProvisioning(cbreConfig.buildingData.buildingID)
					} else {
						onProvisioningResult(false)
					}
				}

				else -> {}
			}
		}

		provisioningViewModel.errorMessage.observe(this) {
            if (it.isNotBlank()) {
                onProvisioningResult(false)
            }
        }
	}

	/**
	 * Both outcomes wait 125 ms on the view's queue, hide the loader and then display the next
	 * fragment; if the view is gone, nothing runs.
	 */
	private fun onProvisioningResult(success: Boolean) {
		view?.postDelayed({
			hideLoading()
			val frag =
				if (success) OpenpathListDoorsFragment.create() else MobileAccessRequestAccessFragment.newInstance(
					"requestOpenpath"
				)
			frag.display(requireActivity(), false)
		}, 125)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initObservers()
		provisioningViewModel.startProvisioning(cbreConfig.buildingData.buildingID)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_mobile_access_check_user, container, false)
	}

	companion object {
		@JvmStatic
		fun newInstance() = OpenpathCheckUserFragment()
	}
}
