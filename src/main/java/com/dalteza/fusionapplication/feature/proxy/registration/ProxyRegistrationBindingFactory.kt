/*
 * Wraps FragmentMobileAccessRegisterBinding.bind in a function object that the registration
 * fragment's viewBinding delegate uses to bind its root view.
 */
package com.dalteza.fusionapplication.feature.proxy.registration

import android.view.View
import com.dalteza.fusionapplication.databinding.FragmentMobileAccessRegisterBinding

object ProxyRegistrationBindingFactory
    : (View) -> FragmentMobileAccessRegisterBinding {
    
    override fun invoke(view: View): FragmentMobileAccessRegisterBinding {
        return FragmentMobileAccessRegisterBinding.bind(view)
    }
}
