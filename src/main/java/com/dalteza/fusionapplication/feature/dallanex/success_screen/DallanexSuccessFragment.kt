/*
 * Shows a screen whose start button is enabled only while the device's Bluetooth adapter is on;
 * otherwise it shows a note card that offers to open Bluetooth settings. Bluetooth state reaches
 * the presenter in two ways: a lifecycle-bound BluetoothObserver forwards changes to
 * bluetoothCallback, and refreshBluetoothState reads the adapter when the view is created and on
 * each resume. The presenter answers through the view interface, which this fragment attaches in
 * onViewCreated and onResume and detaches in onPause. Tapping the button goes through the
 * presenter, which calls back to navigate to the presence screen.
 */
package com.dalteza.fusionapplication.feature.dallanex.success_screen

import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.text.ActivityUtils
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.databinding.FragmentDallanexRegistrationSuccessBinding
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils
import com.dalteza.fusionapplication.feature.dallanex.presence.DallanexPresenceFragment
import com.dalteza.fusionapplication.utility.BluetoothObserver
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class DallanexSuccessFragment : CbreFragment(R.layout.fragment_dallanex_registration_success),
    DallanexSuccessPresenter.DallanexSuccessView {

    private val presenter = DallanexSuccessPresenter()
    private val binding: FragmentDallanexRegistrationSuccessBinding by viewBinding(
        FragmentDallanexRegistrationSuccessBinding::bind
    )

    companion object {
        fun create(): DallanexSuccessFragment {
            return DallanexSuccessFragment()
        }
    }

    /**
     * The observer is registered against the fragment lifecycle, not the view lifecycle, and each
     * state it reports is handed to the presenter whether or not a view is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialize Bluetooth observer
        lifecycle.addObserver(
            BluetoothObserver(requireContext()) { state ->
                presenter.bluetoothCallback(state)
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Connect view to presenter
        presenter.view = this

        // Check Bluetooth state when fragment resumes
        presenter.refreshBluetoothState()

        // Ensure bottom navigation visibility
        when (val activity = activity) {
            is MainActivity -> {
                activity.setBottomNavigationVisibility(View.VISIBLE)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // While detached, presenter calls such as view?.displayBluetoothError do nothing; onResume
        // reattaches the view and re-reads the adapter to catch up on any change missed meanwhile.
        presenter.view = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)

        // Attached here as well as in onResume so that the refresh below can update the note card
        // and button before the first resume.
        presenter.view = this

        DallanexUtils.initialize()

        // Refresh initial Bluetooth state
        presenter.refreshBluetoothState()

        // Setup main button
        binding.startUsingButton.setOnClickListener {
            presenter.openDallanexPresence()
        }
    }

    override fun displayBluetoothError(show: Boolean) {
        binding.cvDeviceRegistrationNote.visibility = if (show) View.VISIBLE else View.GONE
        // The listener is reassigned on every call, including calls that hide the card.
        binding.cvDeviceRegistrationNote.setOnPositiveClick {
            presenter.openBluetoothSettings()
        }
    }

    override fun enableStartUsingButton(enable: Boolean) {
        binding.startUsingButton.isEnabled = enable
    }

    override fun launchBluetoothSettings() {
        // Once detached, context is null and the tap does nothing.
        context?.let { context ->
            ActivityUtils.openBluetoothSettings(context)
        }
    }

    override fun navigateToDallanexPresenceScreen() {
        val presenceFragment = DallanexPresenceFragment.newInstance()
        presenceFragment.display(activity, false)
    }
}
