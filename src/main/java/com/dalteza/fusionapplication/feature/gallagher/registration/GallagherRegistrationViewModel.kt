package com.dalteza.fusionapplication.feature.gallagher.registration

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.matter.uncommons.R
import com.mellarel.security.mobileaccess.MobileAccessProvider
import com.mellarel.security.mobileaccess.MobileCredential
import com.mellarel.security.mobileaccess.RegistrationListener
import com.mellarel.security.mobileaccess.SecondFactorAuthenticationType
import theme.Resource

/**
 * Registers a Gallagher credential from an invitation code: the SDK fetches the invitation from
 * the server, asks for the second factor (navigation), then registers the credential.
 */
class GallagherRegistrationViewModel(private val resourceWrapper: ResourceWrapper) : ViewModel(), RegistrationListener {

    sealed class GallagherRegistrationError(message: String?) : Throwable(message) {
        class GenericError(val errorCode: String?, @StringRes val messageRes: Int, @StringRes val titleRes: Int) :
            GallagherRegistrationError(errorCode)

        class InvitationError(val errorCode: String?, @StringRes val messageRes: Int) : GallagherRegistrationError(errorCode)
    }

    private val mutableState = MutableLiveData<Resource<Unit>>()
    private val mutableNavigation = MutableLiveData<Unit>()
    private var selector: RegistrationListener.SecondFactorSelector? = null

    val state: LiveData<Resource<Unit>> get() = mutableState

    /** Emits when the second factor must be chosen. */
    val navigation: LiveData<Unit> get() = mutableNavigation

    fun submitInvitationCode(code: String) {
        mutableState.value = Resource.Loading()
        val mobileAccess = MobileAccessProvider.getInstance()
        mobileAccess.registerCredential(mobileAccess.resolveInvitationUri(AppConsts.API_URL, code), this)
    }

    fun selectAuthenticationType(type: SecondFactorAuthenticationType) {
        mutableState.value = Resource.Loading()
        selector?.select(type)
        selector = null
    }

    override fun onAuthenticationTypeSelectionRequested(selector: RegistrationListener.SecondFactorSelector) {
        this.selector = selector
        mutableNavigation.value = Unit
    }

    override fun onRegistrationCompleted(credential: MobileCredential?) {
        mutableState.value = Resource.Success(Unit)
    }

    override fun onRegistrationError(error: Throwable?) {
        val message = error?.message.orEmpty()
        // The portal refuses an unknown or used invitation with a 4xx status, which ends the
        // message as "(404)"; anything else is a failure to reach it or to register.
        val failure = if (REFUSED.containsMatchIn(message)) {
            GallagherRegistrationError.InvitationError(ERROR_INVITATION, R.string.gallagher_invalid_invitation)
        } else {
            GallagherRegistrationError.GenericError(ERROR_REGISTRATION, R.string.gallagher_registration_failed, R.string.gallagher_registration_failed_title)
        }
        mutableState.value = Resource.Failure(failure)
    }

    companion object {
        private val REFUSED = Regex("\\(4\\d\\d\\)$")

        /** The error codes the support request carries. */
        const val ERROR_INVITATION = "gallagherInvalidInvitation"
        const val ERROR_REGISTRATION = "gallagherRegistrationFailed"
    }
}
