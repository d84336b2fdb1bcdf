package com.dalteza.fusionapplication.feature.openpath

import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OpenpathSettingsBottomSheet : MobileAccessSettingsBottomSheet() {

    private val settingsViewModel: OpenpathSettingsViewModel by viewModels()
    /**
     * The base bottom sheet takes its view model from here, so it uses Openpath settings.
     */
    public override fun getViewModel(): OpenpathSettingsViewModel {
        return settingsViewModel
    }

    companion object {
        fun create() = OpenpathSettingsBottomSheet()
    }
}
