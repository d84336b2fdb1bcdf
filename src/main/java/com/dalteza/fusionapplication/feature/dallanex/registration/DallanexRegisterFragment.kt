/*
 * Hosts the mobile-access registration screen. In onCreate it builds a
 * DallanexRegistrationPresenter from the configured user details and a new repository. It then
 * forwards text edits and both buttons to the presenter. It renders what comes back: the email
 * text, the button state, the OTP entry screen in registration mode, the trouble-registering
 * screen or a message. The presenter's view is set in onViewCreated and again in onResume, and
 * cleared in onDestroyView.
 */
package com.dalteza.fusionapplication.feature.dallanex.registration

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.repository.DallanexRepository
import com.dalteza.fusionapplication.databinding.FragmentMobileAccessRegisterBinding
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils
import com.dalteza.fusionapplication.feature.dallanex.pin_entry.DallanexOtpEntryFragment
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import textwatcher.TextWatcherAdapter
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class DallanexRegisterFragment : CbreFragment(R.layout.fragment_mobile_access_register),
    DallanexRegistrationPresenter.RegistrationView {

    private lateinit var presenter: DallanexRegistrationPresenter
    /**
     * The binding is only usable between onViewCreated and onDestroyView, so view callbacks that
     * touch it depend on presenter.view being cleared before the view goes away.
     */
    private val binding by viewBinding(FragmentMobileAccessRegisterBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userModel = cbreConfig.userDetails
        val repository = DallanexRepository()
        presenter = DallanexRegistrationPresenter(userModel, repository)
    }

    /**
     * The view stays attached while paused so registration results and their hideLoading still
     * arrive; it is detached with the view.
     */
    override fun onDestroyView() {
        presenter.view = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Sets the view again on resume; assigning the same fragment twice has no other effect.
        presenter.view = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)
        presenter.view = this
        with(binding) {
            // Every change to the field goes to onEmailChanged, including the setText made by
            // setEmailId, so the presenter's email and the button state follow the field.
            input.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    presenter.onEmailChanged(s.toString())
                }
            })
            loginButton.setOnClickListener {
                // loginButton runs the registration request and is the button that
                // enableContinueButton toggles, while nextButton goes straight to PIN entry
                // without registering.
                presenter.checkRegistration()
            }
            nextButton.setOnClickListener {
                presenter.onContinueClicked()
            }
            // Runs after the watcher is added, so the text set here also passes through
            // onEmailChanged.
            presenter.populateEmail()
        }

    }

    override fun setEmailId(emailId: String) {
        binding.input.setText(emailId)
    }

    override fun enableContinueButton(isEnabled: Boolean) {
        binding.loginButton.isEnabled = isEnabled
    }

    override fun navigateToPinEntryFragment() {
        // Opens OTP entry in registration mode.
        DallanexOtpEntryFragment.newInstance(DallanexUtils.PinFlow.REGISTRATION_PINFLOW)
            .display(requireActivity(), false)
    }

    override fun troubleRegistering(errCode: String) {
        MobileAccessTroubleRegisteringFragment.newInstance(errCode).display(requireActivity())
    }

    override fun showDallanexError(error: String) {
        ViewUtils.showMessage(context, error)
    }

    companion object {
        fun create(): DallanexRegisterFragment {
            return DallanexRegisterFragment()
        }
    }

}
