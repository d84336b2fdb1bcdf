/*
 * A presenter that checks the OTP typed on the PIN entry screen and sends a correct one on to the
 * new PIN screen. applyPinFlow must be called first, because it stores the flow that submitPin
 * switches on and relabels the view for a reset. In the registration flow, submitPin calls
 * DallanexUtils.registerDevice directly and saves the user it returns. In the reset flow, it goes
 * through PinInteractor, which reports back through onPinVerified or onPinError because the init
 * block registers this presenter as its listener. All view calls go through the nullable view, so
 * they are skipped while no view is attached.
 */
package com.dalteza.fusionapplication.feature.dallanex.pin_entry

import android.content.Context
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.feature.dallanex.DallanexUserModel
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils.PinFlow
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils.ResetPinState
import com.dalteza.fusionapplication.utility.StringUtils
import com.matter.uncommons.R

class DallanexPinEntryPresenter(
    private val context: Context,
    private val interactor: PinInteractor
) : BasePresenter(), PinInteractor.PinValidationListener {

    /**
     * Written only by onOtpChanged while a view is attached; submitPin throws if it runs before
     * any text was received.
     */
    private lateinit var oneTimePin: String
    private lateinit var pinFlow: PinFlow
    /**
     * Holds the reset-PIN state and the saved Dallanex user, which both flows write and the reset
     * flow reads.
     */
    private var sessionManager = AppPreferences(context)
    var view: PinEntryView? = null

    override fun onPinError(errorMessage: String) {
        view?.apply {
            hideLoading()
            displayDallanexError(errorMessage)
        }
    }

    override fun onPinVerified(verified: Boolean) {
        view?.hideLoading()
        if (!verified) {
            // A false verdict shows the incorrect-OTP message and stops, leaving the reset state
            // unchanged.
            view?.displayDallanexError(context.getString(R.string.dallanex_otp_incorrect))
            return
        }
        // This runs even with no view attached, so the OTP is recorded as verified even if
        // navigation is skipped.
        sessionManager.saveResetPinState(ResetPinState.RESETPIN_OTP_VERIFIED)

        // Navigation passes the user stored in preferences, not anything from the validation
        // response.
        view?.navigateToNewPinEntryScreen(sessionManager.getDallanexUser(), pinFlow)
    }

    init {
        interactor.setListener(this)
    }

    fun applyPinFlow(pinFlow: PinFlow) {
        this.pinFlow = pinFlow
        context.resources.let {
            when (pinFlow) {
                // Registration keeps the screen's default texts and buttons.
                PinFlow.REGISTRATION_PINFLOW -> {

                }

                PinFlow.RESET_PINFLOW -> {
                    view?.setPinVerificationDescription(
                        it.getString(R.string.dallanex_reset_pin_otp_description)
                    )
                    view?.enableDeviceRegistrationNote(false)
                    view?.setButtonText(it.getString(R.string.dallanex_confirm))
                    view?.showCancelButton()
                }
            }
        }
    }

    fun submitPin() {
        view?.hideKeyboard()
        // Loading is shown before branching; each result path in both flows hides it again.
        view?.showLoading()
        when (pinFlow) {
            PinFlow.REGISTRATION_PINFLOW -> {
                // errnum 0 means the registration succeeded
                DallanexUtils.registerDevice(oneTimePin) { errnum, errDesc, dvrReg ->
                    if (errnum == 0) {
                        val sessionManager = this.sessionManager
                        // Only the first three components of the registration result are saved,
                        // and the fourth field is null. When the result is null, nothing is saved
                        // but navigation still happens with a null model.
                        dvrReg?.also {
                            sessionManager.saveDallanexUser(
                                DallanexUserModel(
                                    it.component1(), it.component2(),
                                    it.component3(), null
                                )
                            )
                        }
                        val pinflow = pinFlow
                        view?.hideLoading()
                        view?.navigateToNewPinEntryScreen(dvrReg, pinflow)
                    } else {
                        view?.hideLoading()
                        view?.displayDallanexError(errDesc)
                    }
                }
            }

            PinFlow.RESET_PINFLOW -> {
                interactor.validatePin(oneTimePin)
            }
            else -> {}
        }
    }

    fun onOtpChanged(otp: String) {
        // An empty field clears any shown error.
        if (otp == "") {
            view?.clearDallanexError()
        }
        view?.apply {
            oneTimePin = otp
            // Continue needs exactly six characters that StringUtils.isNumeric accepts; for
            // example, "12345" fails the length check whatever isNumeric returns.
            enableContinueButton(StringUtils.isNumeric(otp) && otp.length == 6)

        }

    }

    /**
     * The loading methods called by this presenter come from BasePresenter.BaseView.
     */
    interface PinEntryView : BasePresenter.BaseView {
        fun navigateToNewPinEntryScreen(
            dallanexUserModel: DallanexUserModel?,
            pinFlow: PinFlow
        )

        fun hideKeyboard()
        fun displayDallanexError(error: String)
        fun clearDallanexError()
        fun enableContinueButton(isEnable: Boolean)
        fun setButtonText(buttonText: String)
        fun setPinVerificationDescription(pinVerificationDescription: String)
        fun enableDeviceRegistrationNote(deviceRegistrationNote: Boolean)
        fun showCancelButton()
    }
}
