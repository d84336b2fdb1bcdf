/*
 * Drives the registration screen. It keeps the email being typed, starting from the user's stored
 * address, and validates it to toggle the continue button. checkRegistration registers that email
 * through DallanexUtils.registerUser, and the callback picks one outcome by errCode.
 * Trouble-registering codes update the setting through the repository and then open the trouble
 * screen, whether or not the update succeeds. Other non-zero codes show errMsg, and zero goes to
 * PIN entry.
 */
package com.dalteza.fusionapplication.feature.dallanex.registration

import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.data.model.UserModel
import com.dalteza.fusionapplication.data.repository.DallanexRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils
import com.dalteza.fusionapplication.utility.StringUtils
import theme.ApiError

class DallanexRegistrationPresenter(
    private val userDetails: UserModel,
    private val dallanexRepository: DallanexRepository
) : BasePresenter() {

    /**
     * Replaced by onEmailChanged, so checkRegistration sends the latest typed text, not
     * userDetails.emailAddress.
     */
    private var email: String = userDetails.emailAddress
    var view: RegistrationView? = null

    fun checkRegistration() {
        view?.showLoading()
        // Captured when the call is made; edits after this do not change the request in flight.
        val emailAddress: String = email
        DallanexUtils.registerUser(emailAddress) {  errCode, errMsg ->
            view?.let { registrationView ->
                if (DallanexUtils.isTroubleRegisteringError(errCode)) {
                    dallanexRepository.updateDallanexSetting(object : ResponseCallback<Any> {
                        override fun onSuccess(response: Any?) {
                            // Reads the view at the time the repository replies, so it reaches
                            // whichever view is attached by then, or none.
                            view?.troubleRegistering(errCode.toString())
                        }

                        override fun onError(errorResponse: ApiError) {
                            view?.troubleRegistering(errCode.toString())
                        }

                    }
                    )
                } else if (errCode != 0) {
                    registrationView.showDallanexError(errMsg)
                } else {
                    registrationView.navigateToPinEntryFragment()
                }
                // Runs right after the branch, so on the trouble path the loader is hidden before
                // the repository replies.
                registrationView.hideLoading()
            }
        }
    }

    fun onContinueClicked() {
        view?.navigateToPinEntryFragment()
    }

    fun onEmailChanged(emailId: String) {
        email = emailId
        val isAbleToContinue = StringUtils.isValidEmail(emailId)
        view?.enableContinueButton(isAbleToContinue)
    }

    fun populateEmail() {
        view?.setEmailId(email)
        // Tests the stored address, not email, and only ever enables; an invalid stored address
        // leaves the button as it was.
        if (StringUtils.isValidEmail(userDetails.emailAddress)) {
            view?.enableContinueButton(true)
        }
    }

    interface RegistrationView : BasePresenter.BaseView {
        fun setEmailId(emailId: String)
        fun enableContinueButton(isEnabled: Boolean)
        fun navigateToPinEntryFragment()
        fun troubleRegistering(errCode: String)
        fun showDallanexError(error: String)
    }

}
