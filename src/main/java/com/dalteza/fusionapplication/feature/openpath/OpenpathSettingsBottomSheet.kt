/*
 * Bottom sheet opened from the door list's menu; it hands its own fragment-scoped
 * OpenpathSettingsViewModel to the base class through the viewModel override.
 */
package com.dalteza.fusionapplication.feature.openpath

import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OpenpathSettingsBottomSheet : Hilt_OpenpathSettingsBottomSheet() {

    private val settingsViewModel: OpenpathSettingsViewModel by viewModels()
    override val viewModel: OpenpathSettingsViewModel
        get() = settingsViewModel

    companion object {
        fun create() = OpenpathSettingsBottomSheet()
    }
}
