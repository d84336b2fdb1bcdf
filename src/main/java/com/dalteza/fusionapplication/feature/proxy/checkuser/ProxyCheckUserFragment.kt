/*
 * Shows this screen while the view model works out whether the user is a proxy user, then replaces
 * it with the next screen. onCreate subscribes to the view model's state before starting the
 * check, and handleState turns each Resource into a loading indicator, the cards screen, the
 * registration screen, or the access request screen on failure.
 */
package com.dalteza.fusionapplication.feature.proxy.checkuser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.feature.mobileaccess.requestaccess.MobileAccessRequestAccessFragment
import com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsFragment
import com.dalteza.fusionapplication.feature.proxy.checkuser.ProxyCheckUserViewModel.CheckUserState
import com.dalteza.fusionapplication.feature.proxy.registration.ProxyRegistrationFragment
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import dagger.hilt.android.AndroidEntryPoint
import theme.Resource
import timber.log.Timber

@AndroidEntryPoint
class ProxyCheckUserFragment : Hilt_ProxyCheckUserFragment() {

    val viewModel: ProxyCheckUserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The observer is registered in onCreate, before any view exists, so it is bound to the
        // fragment's own lifecycle rather than a view lifecycle.
        viewModel.state.observe(this) { state -> handleState(state) }

        ViewUtils.runWhenReady(activity) { viewModel.checkUser() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_mobile_access_check_user, container, false)
    }

    private fun handleState(state: Resource<CheckUserState>) {
        when (state) {
            is Resource.Success -> {
                // Both outcome branches hide the loading indicator before navigating away.
                hideLoading()
                // Either result replaces this screen.
                when (state.data) {
                    CheckUserState.ShowCards -> ProxyCardsFragment.create().display(requireActivity(), false)
                    CheckUserState.ShowRegistration -> ProxyRegistrationFragment.create().display(requireActivity(), false)
                }
            }
            is Resource.Loading -> showLoading()
            is Resource.Failure -> {
                hideLoading()
                Timber.e(state.throwable)
                // Every Failure lands here, including a non-user answer and exhausted
                // authentication retries, all opening the access request screen with the same key.
                MobileAccessRequestAccessFragment.newInstance("requestProxyAccess").display(requireActivity(), false)
            }
        }
    }

    companion object {

        fun newInstance(): ProxyCheckUserFragment {
            return ProxyCheckUserFragment()
        }
    }
}
