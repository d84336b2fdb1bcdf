/*
 * Shows a confirmation dialog that the user cannot cancel; it starts a PIN reset and, on a true
 * result, replaces itself with the OTP entry screen for the reset flow. onCreate builds a
 * ResetPinInteractor and a ResetPinPresenter. The dialog attaches itself as the presenter's view
 * once its view exists and again on each resume, and detaches in onDestroyView. A reset tap calls
 * startPinReset, and the presenter answers through showLoading, hideLoading, the error methods and
 * navigateToOtpEntryScreen, each of which writes to the bound views.
 */
package com.dalteza.fusionapplication.feature.dallanex.reset_pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.DialogDallanexResetPinConfirmationBinding
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils
import com.dalteza.fusionapplication.feature.dallanex.pin_entry.DallanexOtpEntryFragment
import com.dalteza.fusionapplication.data.repository.DallanexRepository
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

internal class DallanexResetPinConfirmationDialog : DialogFragment(), ResetPinPresenter.ResetPinView {
    /**
     * Assigned in onCreate, and only when a context is available there; onViewCreated and onResume
     * then use it without a check.
     */
    private lateinit var presenter: ResetPinPresenter
    private val resourceWrapper = ResourceWrapper.getInstance()
    /**
     * Binds to the view that onCreateView inflates, so it can only be read between onViewCreated
     * and onDestroyView.
     */
    private val binding by viewBinding(DialogDallanexResetPinConfirmationBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside touches do not close the dialog, so only the cancel button or a
        // true reset result dismisses it.
        isCancelable = false

        context?.let {
            val interactor = ResetPinInteractor(DallanexRepository())
            presenter = ResetPinPresenter(it, interactor)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.dialog_dallanex_reset_pin_confirmation, container,
            false
        )
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The view is attached here, so the first result after creation reaches the screen.
        presenter.setView(this)

        binding.resetButton.setOnClickListener { ViewUtils.runWhenReady(context) { presenter.startPinReset() } }
        binding.cancelButton.setOnClickListener { dismiss() }
    }

    override fun onResume() {
        super.onResume()

        presenter.setView(this)
    }

    override fun onDestroyView() {
        // Detached with the view, so a result that arrives while paused still reaches the screen.
        presenter.setView(null)
        super.onDestroyView()
    }

    override fun displayPINResetError(message: String) {
        binding.errorMessage.text = message
        binding.errorLayout.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.resetButton.text = resourceWrapper.getString(R.string.dallanex_reset_pin_title)
        binding.resetButton.isEnabled = true
        binding.cancelButton.isEnabled = true

        binding.progressBar.visibility = View.INVISIBLE
    }

    override fun hidePINResetError() {
        binding.errorLayout.visibility = View.GONE
    }

    override fun navigateToOtpEntryScreen() {
        // The dialog closes first, then the OTP entry screen is shown in the same activity.
        val activity = requireActivity()
        // The activity is captured before this call, so showing the OTP screen below does not ask
        // the fragment for its activity after it has been dismissed.
        dismiss()

        DallanexOtpEntryFragment.newInstance(DallanexUtils.PinFlow.RESET_PINFLOW).display(activity)
    }

    override fun showLoading() {
        // The label is blanked so the progress bar shows in the button's place. Both buttons are
        // disabled so that neither a second request nor a cancel can happen while the fetch runs,
        // and hideLoading reverses each of these steps.
        binding.resetButton.text = ""
        binding.resetButton.isEnabled = false
        binding.cancelButton.isEnabled = false

        binding.progressBar.visibility = View.VISIBLE
    }

    internal companion object {
        fun newInstance(): DallanexResetPinConfirmationDialog {
            return DallanexResetPinConfirmationDialog()
        }
    }
}
