/*
 * Each control is set from AppPreferences before its listener is attached, so showing the stored
 * values writes nothing back. A change first writes the preference and then calls applySettings,
 * which reads the preferences again and reconfigures the SDK; reversing the two would apply the
 * old value.
 */
package com.dalteza.fusionapplication.feature.gallagher.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.databinding.BottomSheetGallagherSettingsBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mellarel.security.mobileaccess.BluetoothConnectionSensitivity
import com.mellarel.security.mobileaccess.BluetoothScanMode
import gallagher.SdkInitializer

/**
 * The Gallagher reader settings: scanning while the app is in the background, the Bluetooth
 * range, and NFC; each change is saved and applied to the SDK at once.
 */
class GallagherSettingsBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BottomSheetGallagherSettingsBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = BottomSheetGallagherSettingsBinding.bind(view)
        val preferences = AppPreferences(requireContext())
        val application = requireActivity().application

        // On only for BACKGROUND_SCREEN_ON; any other stored mode shows off, and turning the
        // switch off stores FOREGROUND_ONLY.
        binding.backgroundSwitch.isChecked = preferences.gallagherBleBg == BluetoothScanMode.BACKGROUND_SCREEN_ON.ordinal
        binding.backgroundSwitch.setOnCheckedChangeListener { _, checked ->
            val mode = if (checked) BluetoothScanMode.BACKGROUND_SCREEN_ON else BluetoothScanMode.FOREGROUND_ONLY
            preferences.setGallagherBleBg(mode.ordinal)
            SdkInitializer.applySettings(application)
        }

        binding.nfcSwitch.isChecked = preferences.isGallagherNfc
        binding.nfcSwitch.setOnCheckedChangeListener { _, checked ->
            preferences.setGallagherNfc(checked)
            SdkInitializer.applySettings(application)
        }

        val sensitivityButtons = listOf(binding.sensitivityLow, binding.sensitivityMedium, binding.sensitivityHigh)
        // sensitivity() falls back to LOW for a stored value outside the enum, so one button is
        // always checked; the button list must follow the enum's order.
        sensitivityButtons[SdkInitializer.sensitivity(preferences).ordinal].isChecked = true
        binding.sensitivityGroup.setOnCheckedChangeListener { _, checkedId ->
            val index = sensitivityButtons.indexOfFirst { it.id == checkedId }
            // The position in the button list picks the enum value, stored as its ordinal in a
            // Double: the second button stores 1.0, which sensitivity() reads back as index 1.
            preferences.setGallagherBleSensitivity(BluetoothConnectionSensitivity.values()[index].ordinal.toDouble())
            SdkInitializer.applySettings(application)
        }
        binding.closeButton.setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance() = GallagherSettingsBottomSheet()
    }
}
