/*
 * Registration screen for proxy mobile access. The login button starts a request through the view
 * model. The fragment turns the view model's Resource states into a loader, a move to the
 * authentication screen, or an error dialog. The next button goes to authentication without making
 * a request.
 */
package com.dalteza.fusionapplication.feature.proxy.registration

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.feature.proxy.authentication.ProxyAuthenticationFragment
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import java.net.SocketTimeoutException
import theme.Resource
import timber.log.Timber

@AndroidEntryPoint
class ProxyRegistrationFragment
    : Hilt_ProxyRegistrationFragment(R.layout.fragment_mobile_access_register)
{
    
    companion object{
        fun create(): ProxyRegistrationFragment {
            return ProxyRegistrationFragment()
        }
    }
    
    private val viewModel by viewModels<ProxyRegistrationViewModel>()
    private val binding by viewBinding(ProxyRegistrationBindingFactory)
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The fragment itself is the owner, so this one observer lasts from onCreate to onDestroy
        // rather than for each view. LiveData hands it the latest state whenever it becomes active
        // again.
        viewModel.state.observe(this, ::handleState)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    
        view.setBackgroundColor(Color.WHITE)
    
        // This field is for display only. requestProxyAccess takes the address from the view
        // model's own user, not from this field.
        binding.input.setText(cbreConfig.getUser().emailAddress)
    
        binding.loginButton.isEnabled = true
        binding.loginButton.setOnClickListener { viewModel.requestProxyAccess() }
        binding.nextButton.setOnClickListener { goToAuthenticationScreen() }
    }
    
    private fun handleState(state: Resource<Unit>) = when (state) {
        is Resource.Loading -> showLoading()
        is Resource.Success -> {
            hideLoading()
            goToAuthenticationScreen()
        } is Resource.Failure -> handleError(state.throwable)
    }
    
    private fun handleError(e: Throwable?) {
        hideLoading()
        Timber.e(e)
        
        // A timeout hides the loader and is logged, but shows no dialog. A Failure whose throwable
        // is null also ends without a dialog.
        if (e is SocketTimeoutException) {
            // Timeouts are only logged.
        } else {
            if (e != null) {
                CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.MOBILE_ACCESS_ERROR,
                                            ProxyRegistrationDialogListener(e, this))
                        .show(parentFragmentManager, null)
            }
        }
    }
    
    private fun goToAuthenticationScreen() {
        ProxyAuthenticationFragment.newInstance().display(requireActivity(), false)
    }
}
