/*
 * Listener for the proxy access error dialog. When the dialog is dismissed, it opens the
 * trouble-registering screen over the fragment's activity and passes it the failure message.
 */
package com.dalteza.fusionapplication.feature.proxy.registration

import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment

class ProxyRegistrationDialogListener(private val throwable: Throwable,
                                      private val fragment: ProxyRegistrationFragment)
    : CbreModalDialog.ModalListener
{
    
    override fun onDismissClick() {
        // The message may be null and is passed on as is.
        MobileAccessTroubleRegisteringFragment.newInstance("requestProxyAccess", throwable.message)
                .display(fragment.requireActivity())
    }
}
