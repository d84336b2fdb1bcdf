/*
 * Wraps BottomSheetMobileAccessSettingsBinding.bind in a function object for the settings bottom
 * sheet's viewBinding delegate.
 */
package com.dalteza.fusionapplication.feature.proxy.settings

import android.view.View
import app.binding.BottomSheetMobileAccessSettingsBinding

object ProxySettingsBindingFactory
    : (View) -> BottomSheetMobileAccessSettingsBinding {
    
    override fun invoke(view: View): BottomSheetMobileAccessSettingsBinding {
        return BottomSheetMobileAccessSettingsBinding.bind(view)
    }
}
