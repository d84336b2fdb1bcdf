/*
 * Sends a PIN to the repository for validation and turns the asynchronous result into one of two
 * listener calls. A verdict goes to onPinVerified and a failure goes to onPinError with a message.
 * The listener must be set through setListener before the result arrives; if none is set, results
 * are dropped.
 */
package com.dalteza.fusionapplication.feature.dallanex.pin_entry

import com.dalteza.fusionapplication.common.base.BaseInteractor
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.request.dallanex.ValidatePINRequest
import com.dalteza.fusionapplication.data.model.response.dallanex.ValidatePINResponse
import com.dalteza.fusionapplication.data.repository.DallanexRepository
import theme.ApiError

class PinInteractor(private val repository: DallanexRepository) : BaseInteractor() {

    interface PinValidationListener {
        fun onPinVerified(verified: Boolean)
        fun onPinError(errorMessage: String)
    }

    /**
     * Only one listener is held, so each setListener call replaces the previous one.
     */
    private var listener: PinValidationListener? = null

    fun setListener(callbackListener: PinValidationListener) {
        this.listener = callbackListener
    }

    /**
     * Each call sends a new request, and each result goes to whichever listener is set when it
     * arrives.
     */
    fun validatePin(pin: String) {
        val request = ValidatePINRequest(pin)
        repository.validatePin(request, object : ResponseCallback<ValidatePINResponse> {
            override fun onError(errorResponse: ApiError) {
                listener?.run {
                    // Errors with a null message are forwarded with a generic message.
                    onPinError(errorResponse.message ?: PIN_NOT_VALIDATED)
                }
            }

            override fun onSuccess(response: ValidatePINResponse?) {
                listener?.also {
                    // A null response is forwarded as an error.
                    if (response != null) {
                        // The server's valid flag is passed through unchanged; the presenter
                        // treats false as an incorrect OTP.
                        it.onPinVerified(response.valid)
                    } else {
                        it.onPinError(PIN_NOT_VALIDATED)
                    }
                }
            }
        })
    }

    companion object {
        /** The message given when the server gives no verdict on the PIN. */
        private const val PIN_NOT_VALIDATED = "Unable to validate PIN"
    }
}
